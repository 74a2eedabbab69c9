package id.co.dorvefen.util;

import android.content.Context;
import android.util.AttributeSet;

import com.chaos.view.PinView;

/**
 * The pin view of the payment code screen, where the user types or pastes the code shown by the
 * Paytren app.
 */
public class PaytrenPinView extends PinView {

    public PaytrenPinView(Context context) {
        super(context);
    }

    public PaytrenPinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The constructors only pass through to PinView so layouts can inflate this class by name; it
     * adds no behaviour.
     */
    public PaytrenPinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
