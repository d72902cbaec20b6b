/*
 * Stand-in for the app's server (stubs/portal): the picture its news carry, a small solid orange
 * PNG made at start, Base64-encoded as the app expects.
 */
package com.prinorix.portal;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;

import javax.imageio.ImageIO;

class Images {

    private static String png;

    static synchronized String base64Png() {
        if (png == null) {
            BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = image.createGraphics();
            graphics.setColor(new Color(0xF3, 0x93, 0x13));
            graphics.fillRect(0, 0, 160, 90);
            graphics.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            png = Base64.getEncoder().encodeToString(out.toByteArray());
        }
        return png;
    }
}
