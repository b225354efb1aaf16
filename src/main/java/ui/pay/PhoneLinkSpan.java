/*
 * Clickable span for the tips dialog's phone number: a tap opens the dialer with the number filled
 * in, and the link is drawn in a resource color without an underline.
 */
package ui.pay;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import util.ResourceUtils;

class PhoneLinkSpan extends ClickableSpan {
    final PayTipsDialog owner;
    final String phone;

    PhoneLinkSpan(PayTipsDialog owner, String phone) {
        this.owner = owner;
        this.phone = phone;
    }

    @Override
    public void onClick(View widget) {
        // A null number makes the tap do nothing; ACTION_DIAL only fills in the number and does
        // not place the call.
        if (phone != null) {
            Intent intent = new Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("tel:" + phone));
            owner.e.startActivity(intent);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ResourceUtils.getColor(owner.e,
                "ebpay_text_link_nomal"));
        ds.setUnderlineText(false);
    }
}
