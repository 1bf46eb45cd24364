/*
 * Keeps an in-memory table of images and answers the content calls a MediaStore client makes.
 * Insert adds a row built from the DATA path, query returns rows by id or by path, and openFile
 * opens the row's file from disk. Ids are 1-based positions in the row list, which lets openFile
 * index it directly, and rows are never removed.
 */
package com.ixdetix.santacalling;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/** The device's MediaStore images, for tests: rows of id, display name and file path. */
public class MediaStoreStandIn extends ContentProvider {
    /**
     * Each row is {Long id, display name, path}, in the column order that query's cursor declares.
     */
    private final List<Object[]> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA});
        for (Object[] row : rows) {
            // A last segment of all digits, as in .../images/media/1, selects by id, and the Long
            // id that insert stored equals the Long that parseId boxes to. Any other URI selects
            // by path: with null selectionArgs every row matches, otherwise only selectionArgs[0]
            // is compared with the path, and the selection text is ignored.
            boolean byId = uri.getLastPathSegment().matches("\\d+");
            if (byId ? row[0].equals(ContentUris.parseId(uri)) : selectionArgs == null || row[2].equals(selectionArgs[0])) {
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The first insert gets id 1 and the next gets 2, which matches openFile's index of id
        // minus one; a missing DATA value makes new File(null) throw NullPointerException.
        long id = rows.size() + 1;
        String path = values.getAsString(MediaStore.Images.Media.DATA);
        rows.add(new Object[]{id, new File(path).getName(), path});
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Object[] row = rows.get((int) ContentUris.parseId(uri) - 1);
        return ParcelFileDescriptor.open(new File((String) row[2]), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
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
