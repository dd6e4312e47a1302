// Stand-in for the private support library com.android.support.jhf: turns pictures upright from
// their EXIF orientation.
package com.android.support.jhf.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.ImageView;

public class ImageUtil {

    /** Shows bitmap in imageView, turned by the EXIF orientation of the file at filePath. */
    public static void setRotaingImageBitmap(String filePath, Bitmap bitmap, ImageView imageView) {
        int degree = readPictureDegree(filePath);
        if (0 != degree) {
            bitmap = rotaingImageView(degree, bitmap);
        }
        imageView.setImageBitmap(bitmap);
    }

    /** The EXIF rotation of the file at filePath: 0, 90, 180 or 270; 0 if it has none or can't be read. */
    public static int readPictureDegree(String filePath) {
        try {
            int orientation = new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /** bitmap turned by degree. */
    public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
