/*
 * Checks that a CardEditText built in code with no attributes rewrites a set number into groups of
 * four digits with single spaces, keeps a shorter last group, and adds no space after a full final
 * group.
 */
package com.cylerio.zxsq.widget.edittext;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CardEditTextTest {

    @Test
    public void cardNumberIsGroupedInFours() {
        CardEditText input = new CardEditText(RuntimeEnvironment.getApplication(), null);
        input.setText("6222021234567890123");
        assertEquals("6222 0212 3456 7890 123", input.getText().toString());
        input.setText("12345678");
        assertEquals("1234 5678", input.getText().toString());
    }
}
