package com.ixtetec.mobile.dionysos.xms.restApi.credit;

/**
 * PG REST pay service; the app builds its client but calls no method on it.
 */
public interface RestApiCreditPay {
}
