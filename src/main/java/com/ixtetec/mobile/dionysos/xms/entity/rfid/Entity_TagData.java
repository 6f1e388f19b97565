package com.ixtetec.mobile.dionysos.xms.entity.rfid;

/**
 * Tag data holder of the history screen (no members are used).
 */
public class Entity_TagData {


	public Entity_TagData() {}

	/**
	 * Getter & Setter
	 */
}
