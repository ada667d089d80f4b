// Stand-in for FirebaseVisionText of Firebase ML Vision (not on Maven Central): recognized text as
// blocks of lines.
package com.google.firebase.ml.vision.text;

import java.util.List;

public class FirebaseVisionText {

    private final List<TextBlock> textBlocks;

    FirebaseVisionText(List<TextBlock> textBlocks) {
        this.textBlocks = textBlocks;
    }

    public List<TextBlock> getTextBlocks() {
        return textBlocks;
    }

    public static class TextBlock {
        private final List<Line> lines;

        TextBlock(List<Line> lines) {
            this.lines = lines;
        }

        /** The block's lines joined with "\n". */
        public String getText() {
            StringBuilder sb = new StringBuilder();
            for (Line line : lines) {
                if (sb.length() > 0) sb.append('\n');
                sb.append(line.getText());
            }
            return sb.toString();
        }

        public List<Line> getLines() {
            return lines;
        }
    }

    public static class Line {
        private final String text;

        Line(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
