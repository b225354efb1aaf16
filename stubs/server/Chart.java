// Stand-in for the app's server: the trend pictures it hands out (small PNG line charts of a
// series, drawn here in place of the real server's charts).
package server;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

final class Chart {

    static byte[] png(List<BigDecimal> values) throws IOException {
        int w = 320, h = 180, pad = 12;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.setColor(Color.LIGHT_GRAY);
        g.drawRect(pad, pad, w - 2 * pad, h - 2 * pad);
        int n = values.size();
        if (n > 0) {
            double min = Collections.min(values).doubleValue();
            double max = Collections.max(values).doubleValue();
            if (max == min) {
                max += 1;
                min -= 1;
            }
            int[] xs = new int[n];
            int[] ys = new int[n];
            for (int i = 0; i < n; i++) {
                xs[i] = pad + (n == 1 ? (w - 2 * pad) / 2 : i * (w - 2 * pad) / (n - 1));
                ys[i] = h - pad - (int) Math.round((values.get(i).doubleValue() - min) / (max - min) * (h - 2 * pad));
            }
            g.setColor(new Color(0x0a55bc));
            g.setStroke(new BasicStroke(2f));
            g.drawPolyline(xs, ys, n);
            g.setColor(Color.RED);
            g.fillOval(xs[n - 1] - 3, ys[n - 1] - 3, 6, 6);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
