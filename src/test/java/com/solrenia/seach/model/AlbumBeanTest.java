/*
 * Checks that AlbumBean picks the largest unit of 1024 steps that keeps the size at least 1,
 * across the boundaries of each unit.
 */
package com.solrenia.seach.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AlbumBeanTest {

    private static String shown(long length) {
        AlbumBean bean = new AlbumBean(0, "/a.jpg", 0L, "jpg", length);
        // The int cast drops the fraction, so 2.5 MB reads as 2MB.
        return (int) bean.getSize() + bean.getUnit();
    }

    @Test
    public void sizeAndUnitAtEachBoundary() {
        assertEquals("0B", shown(0));
        assertEquals("1023B", shown(1023));
        assertEquals("1KB", shown(1024));
        assertEquals("1023KB", shown(1024L * 1024 - 1));
        assertEquals("1MB", shown(1024L * 1024));
        assertEquals("2MB", shown((long) (2.5 * 1024 * 1024)));
        assertEquals("1GB", shown(1024L * 1024 * 1024));
        // Nothing above GB is used, so 2 TB stays in GB.
        assertEquals("2048GB", shown(2048L * 1024 * 1024 * 1024));
    }
}
