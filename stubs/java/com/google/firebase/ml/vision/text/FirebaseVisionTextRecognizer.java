// Stand-in for FirebaseVisionTextRecognizer of Firebase ML Vision (not on Maven Central): reads the
// image with Debian's tesseract command (packages tesseract-ocr, tesseract-ocr-eng). Paragraphs of
// its output become text blocks. The Task is already complete on return; its listeners run on the
// main thread, as with the real recognizer.
package com.google.firebase.ml.vision.text;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.common.FirebaseMLException;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FirebaseVisionTextRecognizer {

    private static final String TESSERACT = "/usr/bin/tesseract";

    public Task<FirebaseVisionText> processImage(FirebaseVisionImage image) {
        try {
            // The call blocks while tesseract runs here; Firebase's recognizer returns at once
            // with a pending Task and works in the background.
            return Tasks.forResult(parse(runTesseract(image.getBitmap())));
        } catch (IOException | InterruptedException e) {
            return Tasks.forException(new FirebaseMLException("Text recognition failed: " + e.getMessage()));
        }
    }

    private static String runTesseract(Bitmap bitmap) throws IOException, InterruptedException {
        File png = File.createTempFile("ocr", ".png");
        try {
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Reads with English data only; Firebase's on-device recognizer takes Latin-script
            // text in general.
            ProcessBuilder pb = new ProcessBuilder(TESSERACT, png.getPath(), "stdout", "-l", "eng", "--psm", "3");
            pb.environment().put("OMP_THREAD_LIMIT", "1");
            pb.redirectError(ProcessBuilder.Redirect.DISCARD);
            Process process = pb.start();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                in.transferTo(text);
            }
            int exit = process.waitFor();
            if (exit != 0) throw new IOException("tesseract exited with " + exit);
            return text.toString(StandardCharsets.UTF_8.name());
        } finally {
            png.delete();
        }
    }

    /** Blank lines (and the closing form feed) separate blocks. */
    private static FirebaseVisionText parse(String output) {
        List<FirebaseVisionText.TextBlock> blocks = new ArrayList<>();
        List<FirebaseVisionText.Line> lines = new ArrayList<>();
        for (String raw : output.replace('\f', '\n').split("\n")) {
            String line = raw.trim();
            if (line.isEmpty()) {
                if (!lines.isEmpty()) blocks.add(new FirebaseVisionText.TextBlock(lines));
                lines = new ArrayList<>();
            } else {
                lines.add(new FirebaseVisionText.Line(line));
            }
        }
        if (!lines.isEmpty()) blocks.add(new FirebaseVisionText.TextBlock(lines));
        return new FirebaseVisionText(blocks);
    }
}
