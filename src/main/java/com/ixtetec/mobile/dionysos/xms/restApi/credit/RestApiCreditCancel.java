package com.ixtetec.mobile.dionysos.xms.restApi.credit;

/**
 * PG REST cancel service; the app builds its client but calls no method on it.
 */
public interface RestApiCreditCancel {
}
