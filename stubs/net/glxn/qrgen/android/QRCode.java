// Stand-in for QRGen's Android QRCode (net.glxn.qrgen:android), because only QRGen's core module is
// served here. Built on the served core (AbstractQRCode: size, image type, temp files) and ZXing's
// QRCodeWriter; draws the code into an Android Bitmap (black on white) and writes it as JPEG or PNG.
package net.glxn.qrgen.android;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import net.glxn.qrgen.core.AbstractQRCode;
import net.glxn.qrgen.core.exception.QRGenerationException;
import net.glxn.qrgen.core.image.ImageType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class QRCode extends AbstractQRCode {

    private final String text;

    protected QRCode(String text) {
        this.text = text;
        this.qrWriter = new QRCodeWriter();
    }

    public static QRCode from(String text) {
        return new QRCode(text);
    }

    @Override
    public QRCode withSize(int width, int height) {
        super.withSize(width, height);
        return this;
    }

    @Override
    public QRCode to(ImageType imageType) {
        super.to(imageType);
        return this;
    }

    public Bitmap bitmap() {
        try {
            return createBitmap();
        } catch (WriterException e) {
            throw new QRGenerationException("Failed to create QR image from text due to underlying exception", e);
        }
    }

    @Override
    public File file() {
        try {
            return writeFile(createTempFile());
        } catch (IOException e) {
            throw new QRGenerationException("Failed to create QR image file", e);
        }
    }

    /**
     * A temp file whose name starts with the given prefix (in java.io.tmpdir, the app's cache
     * directory on a device). File.createTempFile refuses a prefix shorter
     * than three characters.
     */
    @Override
    public File file(String name) {
        try {
            return writeFile(createTempFile(name));
        } catch (IOException e) {
            throw new QRGenerationException("Failed to create QR image file", e);
        }
    }

    @Override
    protected void writeToStream(OutputStream stream) throws IOException, WriterException {
        Bitmap.CompressFormat format;
        if (imageType == ImageType.JPG) {
            format = Bitmap.CompressFormat.JPEG;
        } else if (imageType == ImageType.PNG) {
            format = Bitmap.CompressFormat.PNG;
        } else {
            throw new IOException("Android cannot encode " + imageType + " images");
        }
        Bitmap bitmap = createBitmap();
        try {
            if (!bitmap.compress(format, 100, stream)) {
                throw new IOException("Bitmap.compress failed for " + imageType);
            }
        } finally {
            bitmap.recycle();
        }
    }

    private File writeFile(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            writeToStream(out);
        } catch (WriterException e) {
            throw new QRGenerationException("Failed to create QR image from text due to underlying exception", e);
        }
        return file;
    }

    private Bitmap createBitmap() throws WriterException {
        BitMatrix matrix = createMatrix(text);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
