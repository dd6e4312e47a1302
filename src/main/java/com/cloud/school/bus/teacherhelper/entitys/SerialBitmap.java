package com.cloud.school.bus.teacherhelper.entitys;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A Bitmap that can travel inside a Serializable Student: it is written as PNG bytes (length -1
 * for none) and decoded again when read.
 */
public class SerialBitmap implements Serializable {

	public transient Bitmap bitmap;

	public SerialBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		if (null == bitmap) {
			out.writeInt(-1);
		} else {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			byte[] bytes = stream.toByteArray();
			out.writeInt(bytes.length);
			out.write(bytes);
		}
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		int length = in.readInt();
		if (length >= 0) {
			byte[] bytes = new byte[length];
			in.readFully(bytes);
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, length);
		}
	}
}
