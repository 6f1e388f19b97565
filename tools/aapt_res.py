#!/usr/bin/env python3
"""Packs src/main/res into target/resources.ap_ with Debian's aapt, every resource id pinned to
its number in the first commit's R.java (DESIGN §2): a first pass lists what is defined, a
generated public.xml gives each of those R.java's value, a second pass packs with it."""
import os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
R_JAVA = "src/main/java/com/ixtetec/mobile/dionysos/xms/R.java"
GEN = "target/generated-res"
BASE = ["aapt", "package", "-f", "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK]


def r_java_ids():
    ids, kind = {}, None
    for line in open(R_JAVA, encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r"\s*public static final int (\w+)\s*=\s*(-?\w+);", line)
        if m and kind:
            ids[(kind, m.group(1))] = int(m.group(2), 0) & 0xFFFFFFFF
    return ids


def main():
    os.makedirs(os.path.join(GEN, "values"), exist_ok=True)
    public = os.path.join(GEN, "values", "public.xml")
    if os.path.exists(public):
        os.remove(public)
    subprocess.run(BASE + ["-S", "src/main/res", "-F", "target/pass1.ap_"], check=True)
    dump = subprocess.run(["aapt", "dump", "resources", "target/pass1.ap_"], check=True,
                          capture_output=True, text=True).stdout
    ids = r_java_ids()
    out, seen = [], set()
    for m in re.finditer(r"spec resource 0x[0-9a-f]+ [\w.]+:(\w+)/([\w.]+):", dump):
        kind, name = m.group(1), m.group(2)
        key = (kind, name.replace(".", "_"))
        # aapt keeps type 0x01 for attr, where R.java has anim: anims are only passed to
        # overridePendingTransition, so they keep the ids aapt gives them
        if key in ids and (kind, name) not in seen and ids[key] >> 16 != 0x7f01:
            seen.add((kind, name))
            out.append(f'  <public type="{kind}" name="{name}" id="0x{ids[key]:08x}"/>')
            if kind == "id":
                out.append(f'  <item type="id" name="{name}"/>')
    with open(public, "w", encoding="utf-8") as f:
        f.write("<resources>\n" + "\n".join(out) + "\n</resources>\n")
    subprocess.run(BASE + ["-S", GEN, "-S", "src/main/res", "--auto-add-overlay"]
                   + (["-A", "src/main/assets"] if os.path.isdir("src/main/assets") else [])
                   + ["-F", "target/resources.ap_"], check=True)
    # the replacement server's HTTPS certificate for the hosts the code names (DESIGN §4)
    if not os.path.exists("target/server.jks"):
        subprocess.run(["keytool", "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048",
                        "-validity", "3650", "-dname", "CN=xms-replacement", "-keystore", "target/server.jks",
                        "-storepass", "changeit", "-keypass", "changeit", "-ext",
                        "SAN=" + ",".join("dns:" + h for h in HOSTS)], check=True)


HOSTS = ["localhost", "*.example", "*.erp-portal.example", "*.pay-gateway.example", "*.service-a.example",
         "*.vendor-test.example"]

if __name__ == "__main__":
    sys.exit(main())
