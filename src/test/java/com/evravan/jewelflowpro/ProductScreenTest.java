package com.evravan.jewelflowpro;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductScreenTest extends ScreenTestBase {

    @Test
    public void opensOnFirstProductWithItsPrice() throws Exception {
        FullScreenActivity activity = open(0);
        String shown = texts(page(activity, 0).getView());
        System.out.println("SCREEN: " + shown);
        assertTrue(shown.contains("Total Cost | 34,799"));
    }
}
