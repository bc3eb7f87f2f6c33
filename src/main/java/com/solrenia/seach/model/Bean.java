package com.solrenia.seach.model;

/**
 * Base type of the items of a search list (SMSBean is one).
 */
public class Bean {
}
