package unnamed;

import java.util.Random;

/**
 * 对一些敏感的字符串进行隐藏
 */
public class StringMasker {

    private final int magicKey = 223;
    private static final char[] charTable = new char[] {
            '2',
            '3',
            '4',
            '5',
            '6',
            '7',
            '8',
            '9',
            '0',
            '1'
    };

    private int threshold = 200;
    private int tolerance = 70;
    private int paddingA = 20;
    private int paddingB = 30;
    private int spacing = 42;
    private int gapSize = 15;
    private int repeatCount = 4;
    private int stepCount = 3;
    private int timeoutSeconds = 60;
    private Random random = new Random();

    private static StringMasker instance;

    /**
     * Lazy singleton without synchronization.
     */
    public static StringMasker getInstance() {
        if (instance == null) {
            instance = new StringMasker();
        }
        return instance;
    }

    /**
     * 隐藏中间的变成*
     *
     */
    public String maskMiddle(String originalString) {
        // Keeps the first 4 chars and a tail of length % 4, or 4 when the length divides evenly.
        // For example, 11 chars keep 4 plus 3 and mask 4.
        StringBuffer resultBuf = new StringBuffer();
        int size = originalString.length() % 4 == 0 ? 4 : originalString.length() % 4;
        int head = 4;
        if (originalString.length() - size - head < 1) {
            head = originalString.length() / 4;
            size = head;
        }
        resultBuf.append(originalString.substring(0, head));
        Logger.logError("size:" + size);
        // When length minus tail is under 4, head and tail each shrink to a quarter of the length.
        for (int i = 0; i < originalString.length() - size - head; i++) {
            resultBuf.append("*");
        }
        resultBuf.append(originalString.substring(originalString.length() - size, originalString.length()));
        return resultBuf.toString();
    }

}
