// Stand-in for Google Play Billing (not served here): ProductDetailsResponseListener.
package f2;

import java.util.ArrayList;

public interface p {
    void r(i_2 result, ArrayList productDetails);
}
