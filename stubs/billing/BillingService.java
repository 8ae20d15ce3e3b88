package billing;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Google Play billing service, which can't be had here. It lists the six coin
 * packs with their prices and answers every purchase unpaid (null); only a test's own call to
 * setAnswerPaid makes it answer with a purchase token.
 */
public class BillingService {

    private static final List<String[]> COINS = Arrays.asList(
            new String[]{"coins_60", "$0.99"}, new String[]{"coins_300", "$4.99"}, new String[]{"coins_650", "$9.99"},
            new String[]{"coins_1350", "$19.99"}, new String[]{"coins_3500", "$49.99"}, new String[]{"coins_7200", "$99.99"});

    private static boolean answerPaid;

    private boolean connected = true;

    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    /**
     * The products of a type with their price texts; null when disconnected or the type is unknown.
     */
    public List<String[]> querySkus(String type) {
        return connected && "coins".equals(type) ? COINS : null;
    }

    public String purchase(String sku) {
        return connected && answerPaid ? "paid-" + sku + "-" + System.nanoTime() : null;
    }

    public void disconnect() {
        connected = false;
    }
}
