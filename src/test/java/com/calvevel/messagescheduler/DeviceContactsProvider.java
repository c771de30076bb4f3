/*
 * Answers contact queries from rows added in code, so tests can shape what the app reads from the
 * contacts provider. Tests build the tables with chained add calls, and query then filters them. A
 * row goes into the cursor only if it passes every condition the pattern recognises. Its cells
 * follow the projection's column order.
 */
package com.calvevel.messagescheduler;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the device's contacts provider (authority com.android.contacts): rows kept per
 * table, the table being the query's last path segment (contacts, phones, emails, groups_summary,
 * data). Each condition of a selection joined by AND, of the form {@code column = value},
 * {@code column = ?} or {@code column LIKE 'prefix%'} (ASCII case ignored, as SQLite does),
 * filters the rows; any other condition takes them all. Rows come back in the order they were
 * added.
 */
public class DeviceContactsProvider extends ContentProvider {

    /**
     * Group 1 is the column, group 2 the operator and group 3 the value without quotes or a
     * trailing %, so "?" stays as group 3. The operator must be written in upper case, or the
     * condition does not match and filters nothing.
     */
    private static final Pattern SELECTION = Pattern.compile("(\\w+)\\s*(=|LIKE)\\s*'?([^'%]*)%?'?\\s*");
    /**
     * Table name to its rows, each row mapping column names to values; a table exists only once a
     * row has been added to it.
     */
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();

    /** Adds a row to a table from column names and values in turn. */
    DeviceContactsProvider add(String table, Object... columnsAndValues) {
        Map<String, Object> row = new HashMap<>();
        // Arguments must come in name-value pairs; an odd count reads past the array's end on the
        // last name.
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            row.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        if (!tables.containsKey(table)) tables.put(table, new ArrayList<Map<String, Object>>());
        tables.get(table).add(row);
        return this;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // An unknown table leaves rows null, and the loop's guard then returns an empty cursor
        // that still has the projection's columns.
        List<Map<String, Object>> rows = tables.get(uri.getLastPathSegment());
        // Conditions split only on " AND " spelled in upper case with single spaces.
        String[] conditions = selection == null ? new String[0] : selection.split(" AND ");
        rows:
        for (int r = 0; rows != null && r < rows.size(); r++) {
            Map<String, Object> row = rows.get(r);
            // Reset for each row, so every row reads the selection arguments from the first one,
            // in the order the placeholders appear.
            int arg = 0;
            for (String condition : conditions) {
                Matcher m = SELECTION.matcher(condition);
                if (!m.matches()) continue;
                String value = m.group(3).equals("?") ? selectionArgs[arg++] : m.group(3);
                // A missing column becomes the text "null", so it can equal only the value null.
                String cell = String.valueOf(row.get(m.group(1)));
                // LIKE compares prefixes case-blind, so 'jo%' passes "John", while = needs the
                // exact text.
                if (m.group(2).equals("LIKE") ? !cell.toUpperCase().startsWith(value.toUpperCase()) : !cell.equals(value)) continue rows;
            }
            // Columns absent from a row come back as null cells.
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
