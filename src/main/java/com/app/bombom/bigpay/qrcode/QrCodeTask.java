/*
 * Turns a string into a square QR code bitmap on a background thread and hands it to a callback on
 * the UI thread. execute() runs doInBackground, which calls generateBitmap. AsyncTask then passes
 * that result to onPostExecute, which forwards it through deliverResult to the listener. The data
 * is first percent-encoded only when the six-argument constructor sets encodeData. An encoding
 * failure yields null, and that null still reaches the listener.
 */
package com.app.bombom.bigpay.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class QrCodeTask extends AsyncTask<Void, Void, Bitmap> {
    private int size;
    private int height;
    private String data;
    private String color;
    QrCodeCallback listener;
    private boolean encodeData;

    public QrCodeTask(String data, int size, int height, String color, QrCodeCallback listener) {
        this.data = data;
        this.size = size;
        this.height = height;
        this.color = color;
        this.listener = listener;
    }

    /**
     * encodeData stays false with the five-argument constructor, so only this constructor can turn
     * on URL encoding.
     */
    public QrCodeTask(String data, int size, int height, String color, QrCodeCallback listener, boolean encodeData) {
        this(data, size, height, color, listener);
        this.encodeData = encodeData;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        return generateBitmap();
    }

    protected Bitmap generateBitmap() {
        Log.d("QRCode", "robin create QRCode ...");
        Writer qrCodeWriter = new QRCodeWriter();

        String codeData;

        if (encodeData) {
            // Percent-encodes the text. Uri.encode treats its second argument as a set of
            // characters to leave unescaped.
            codeData = Uri.encode(this.data, "utf-8");
        } else {
            codeData = this.data;
        }

        Log.d("QRCOde", "qrcode data " + codeData);
        BitMatrix bitMatrix;
        try {
            Map<EncodeHintType, Object> hintMap = new EnumMap<>(EncodeHintType.class);
            hintMap.put(EncodeHintType.MARGIN, 4);
            // Margin 4 keeps a quiet zone of four modules around the symbol. Level H is the
            // highest error correction, so the code still scans when partly covered.
            hintMap.put (EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            bitMatrix = qrCodeWriter.encode(codeData, BarcodeFormat.QR_CODE, size, size, hintMap);
            Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            int[] pixels = new int[size * height];

            for (int i = 0; i < height; i++) {
                // Row-major layout with stride size: row 2, column 5 of a 300-wide image lands at
                // 2*300+5 = 605.
                int offset = i * size;
                for (int j = 0; j < size; j++) {
                    pixels[offset + j] = bitMatrix.get(j, i) ? Color.parseColor(color) : 0xFFFFFFFF;
                }
            }
            bmp.setPixels(pixels, 0, size, 0, 0, size, height);
            return bmp;

        } catch (WriterException exp) {
            exp.printStackTrace();
        }
        return null;
    }

    protected void deliverResult(Bitmap qrCode) {
        // With no listener the bitmap is dropped.
        if (listener != null) {
            listener.onQrCodeReady(qrCode);
        }
    }

    @Override
    protected void onPostExecute(Bitmap qrCode) {
        deliverResult(qrCode);
    }
}
