package com.renbera.ui.helper;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes QR code pictures with the zxing encoder: {@link #encode(String)} gives the code's modules
 * and {@link #createBitmap(String, BitMatrix, int, int)} paints them black on white.
 */
public class QrCodeHelper {

    /**
     * @return the QR code of the text (UTF-8, one module of quiet zone), one bit per module
     */
    public static BitMatrix encode(String content) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        return new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 0, 0, hints);
    }

    /**
     * Paints the modules as a square as large as fits, centred on a white width x height picture.
     * A null matrix is encoded from the content.
     */
    public static Bitmap createBitmap(String content, BitMatrix matrix, int width, int height)
            throws WriterException {
        if (matrix == null) {
            matrix = encode(content);
        }
        int modules = matrix.getWidth();
        int side = Math.min(width, height);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean inside = x >= left && x < left + side && y >= top && y < top + side;
                boolean dark = inside && matrix.get((x - left) * modules / side, (y - top) * modules / side);
                pixels[y * width + x] = dark ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
