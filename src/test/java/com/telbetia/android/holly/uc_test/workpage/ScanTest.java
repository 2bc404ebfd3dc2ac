package com.telbetia.android.holly.uc_test.workpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telbetia.android.holly.uc_test.test.zxing.lib_zxing.activity.Zxing_CodeUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

/**
 * Scanning a picture (the scan screen's album choice): a QR code in a PNG, as a phone's album
 * would hold it, decodes through Zxing_CodeUtils to its text; a picture without one fails.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ScanTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The text as a QR code in a PNG file (the test's own JVM draws it, as a camera or screenshot would). */
    private File qrPicture(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File file = folder.newFile(System.nanoTime() + ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    private static String[] analyze(File file) {
        final String[] outcome = new String[1];
        Zxing_CodeUtils.analyzeBitmap(file.getPath(), new Zxing_CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap bitmap, String result) {
                outcome[0] = result;
            }

            @Override
            public void onAnalyzeFailed() {
                outcome[0] = null;
            }
        });
        return outcome;
    }

    @Test
    public void qrPictureDecodesToItsText() throws Exception {
        assertEquals("{\"mark\":\"0\",\"uuid\":\"登录码42\"}", analyze(qrPicture("{\"mark\":\"0\",\"uuid\":\"登录码42\"}"))[0]);
    }

    @Test
    public void pictureWithoutCodeFails() throws Exception {
        BufferedImage blank = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        File file = folder.newFile("blank.png");
        ImageIO.write(blank, "png", file);
        assertNull(analyze(file)[0]);
    }
}
