// Stand-in for QRGen android's net.glxn.qrgen.android.QRCode (net.glxn.qrgen:android, not served
// here): only from(String) and bitmap(), drawn with ZXing core's QRCodeWriter as the library does.
package net.glxn.qrgen.android;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Encoding failures surface as a plain RuntimeException, where the library throws its own
 * QRGenerationException.
 */
public class QRCode {
   private final String text;
   private int width = 125;
   private int height = 125;

   protected QRCode(String text) {
      this.text = text;
   }

   public static QRCode from(String text) {
      return new QRCode(text);
   }

   public QRCode withSize(int width, int height) {
      this.width = width;
      this.height = height;
      return this;
   }

   public Bitmap bitmap() {
      BitMatrix matrix;
      try {
         matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
      } catch (WriterException e) {
         throw new RuntimeException("Failed to create QR image from text due to underlying exception", e);
      }
      int w = matrix.getWidth();
      int h = matrix.getHeight();
      int[] pixels = new int[w * h];
      for (int y = 0; y < h; y++) {
         for (int x = 0; x < w; x++) {
            pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
         }
      }
      Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
      bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
      return bitmap;
   }
}
