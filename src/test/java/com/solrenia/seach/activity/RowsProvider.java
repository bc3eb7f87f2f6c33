/*
 * A MediaStore-style ContentProvider for Robolectric, plus helpers that wait for and read a search
 * screen's list. Tests register it for an authority with fixed column names and append rows with
 * add. Every query returns them through a MatrixCursor, and without a sort order the rows come
 * back in insertion order.
 */
package com.solrenia.seach.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrenia.seach.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.robolectric.shadows.ShadowContentResolver;

/**
 * A phone provider for the search screens' tests: answers a query with its rows, in the projection
 * asked, ordered by the sort order ("col ASC|DESC"); an unknown column fails as on a phone.
 */
public class RowsProvider extends ContentProvider {
    /**
     * Column names are fixed at registration; each row's values are positional in this order.
     */
    private final List<String> columns;
    private final List<Object[]> rows = new ArrayList<>();

    private RowsProvider(String... columns) {
        this.columns = Arrays.asList(columns);
    }

    /**
     * Registers with Robolectric's shadow resolver, so queries to this authority reach this
     * instance.
     */
    public static RowsProvider register(String authority, String... columns) {
        RowsProvider provider = new RowsProvider(columns);
        ShadowContentResolver.registerProviderInternal(authority, provider);
        return provider;
    }

    /**
     * Values must match the columns in count and order. Returns this, so calls chain.
     */
    public RowsProvider add(Object... row) {
        rows.add(row);
        return this;
    }

    private int column(String name) {
        int i = columns.indexOf(name);
        if (i < 0) throw new IllegalArgumentException("no such column: " + name);
        return i;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Sorts a copy, so the stored insertion order stays for later queries.
        List<Object[]> sorted = new ArrayList<>(rows);
        if (sortOrder != null) {
            // E.g. "date_modified DESC" splits into the column and the direction. Any second word
            // other than DESC sorts ascending.
            String[] s = sortOrder.trim().split("\\s+");
            final int c = column(s[0]);
            // The sort column's values are compared as Comparable, so they must share one type,
            // e.g. all Long.
            Comparator<Object[]> cmp = Comparator.comparing(r -> (Comparable) r[c]);
            // List.sort is stable, so rows with equal keys keep their insertion order.
            sorted.sort(s.length > 1 && s[1].equalsIgnoreCase("DESC") ? cmp.reversed() : cmp);
        }
        // A null projection returns every column.
        String[] cols = projection != null ? projection : columns.toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(cols);
        for (Object[] r : sorted) {
            Object[] out = new Object[cols.length];
            // Each projected name is looked up, so an unknown column fails the query.
            for (int i = 0; i < cols.length; i++) out[i] = r[column(cols[i])];
            cursor.addRow(out);
        }
        return cursor;
    }

    /** Runs the main looper until the presenter's worker filled the list or its message shows (bounded). */
    public static void awaitList(AbstractSearchActivity<?> a) throws InterruptedException {
        // Sleeps and idles at least once. It stops on a filled list, a visible empty message or
        // after 5 s, and does not fail on timeout, leaving the check to the caller.
        long deadline = System.currentTimeMillis() + 5000;
        View empty = a.findViewById(R.id.search_empty);
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (a.recyclerView.getAdapter().getItemCount() == 0 && empty.getVisibility() != View.VISIBLE
                && System.currentTimeMillis() < deadline);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each shown row as "viewType:text|text...". */
    public static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            StringBuilder b = new StringBuilder().append(list.getChildViewHolder(row).getItemViewType()).append(':');
            texts(row, b);
            // Drops the trailing '|': a type-1 row with texts a and b gives "1:a|b". A row without
            // text loses its ':' instead, giving "1".
            out.add(b.substring(0, b.length() - 1));
        }
        return out;
    }

    private static void texts(View v, StringBuilder b) {
        // Depth-first, so texts follow layout order. TextView subclasses such as Button count too.
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
        }
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
