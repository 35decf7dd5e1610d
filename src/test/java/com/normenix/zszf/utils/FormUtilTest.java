/*
 * Checks FormUtil's validation and data collection, on the registration form and on a field built
 * in code. The first test fills fields one at a time, watching each field's error text and what
 * validate and getData return. The second test shows that a field named phone_backup is found and
 * needs only to be filled. The field helper finds fields by name, descending into nested groups.
 */
package com.normenix.zszf.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.normenix.zszf.AppRun;
import com.normenix.zszf.R;
import com.normenix.zszf.widget.CompatEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormUtilTest {

    @Test
    public void registrationFormNeedsItsRequiredFieldsAndAValidPhone() throws Exception {
        Activity login = AppRun.launch();
        login.findViewById(R.id.btnRegedit).performClick();
        Activity form = AppRun.next(login);
        ViewGroup fields = form.findViewById(R.id.lineryxx);
        // An empty form fails, and the name field carries the required-field error.
        assertFalse(FormUtil.validate(fields));
        assertEquals("该内容为必填项", field(fields, "xm").getError().toString());

        field(fields, "xm").setText("王五");
        field(fields, "sfzh").setText("11010519491231002X");
        // Setting the text validates at once, so the error is already on lxdh before validate is
        // called.
        field(fields, "lxdh").setText("12345");
        assertEquals("请填写正确的电话号", field(fields, "lxdh").getError().toString());
        assertFalse(field(fields, "lxdh").isValidate());
        // validate leaves the same phone error in place rather than replacing it.
        assertFalse(FormUtil.validate(fields));
        assertEquals("请填写正确的电话号", field(fields, "lxdh").getError().toString());

        field(fields, "lxdh").setText("13912345678");
        assertTrue(field(fields, "lxdh").isValidate());
        // Three digits are rejected again, so the field is checked on every change, not just once.
        field(fields, "lxdh").setText("139");
        assertFalse(field(fields, "lxdh").isValidate());
        field(fields, "lxdh").setText("13912345678");
        assertTrue(FormUtil.validate(fields));
        // csrq comes from the identity number's digits 7 to 14, 19491231, and xb comes back as 0.
        assertEquals("1949-12-31", FormUtil.getData(fields).get("csrq"));
        assertEquals("0", FormUtil.getData(fields).get("xb"));
    }

    @Test
    public void fieldNamesThatHoldARulePrefixAreFound() throws Exception {
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout fields = new LinearLayout(form);
        // A bare activity and a layout built in code keep the registration form's fields out of
        // this check.
        CompatEditText backup = new CompatEditText(form, null);
        backup.setFieldName("phone_backup");
        backup.setRequired(true);
        fields.addView(backup);
        assertFalse(FormUtil.validate(fields));
        backup.setText("某某");
        // Text that is not a number still passes, so only the required rule applies to this field.
        assertTrue(FormUtil.validate(fields));
    }

    private static CompatEditText field(ViewGroup group, String name) {
        // The search is depth-first in child order: the first match wins, and null means no field
        // of that name exists anywhere below group.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CompatEditText && name.equals(((CompatEditText) child).getFieldName())) {
                return (CompatEditText) child;
            }
            if (child instanceof ViewGroup) {
                CompatEditText found = field((ViewGroup) child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
