/*
 * Toggles the agreement check row: each tap flips the agree button's enabled state and restyles
 * the row background, check drawable and label colour to match. It keeps no flag of its own, so
 * the button's enabled state is the checked state. The views it receives must therefore start in
 * the unchecked styling with the button disabled.
 */
package app.startup;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.pelrono.gogakuplayer.R;

public final class ToggleClickListener implements View.OnClickListener
{
    public final Button toggleButton;
    public final LinearLayout rowLayout;
    public final RelativeLayout checkLayout;
    public final TextView label;
    public final Resources resources;

    public ToggleClickListener(Button button, LinearLayout layout, RelativeLayout check, TextView text, Resources res)
    {
        toggleButton = button;
        rowLayout = layout;
        checkLayout = check;
        label = text;
        resources = res;
    }

    @Override
    public final void onClick(View view)
    {
        View button = toggleButton;

        // ボタンのON/OFF
        boolean isCheck = toggleButton.isEnabled();

        Resources resource = resources;
        TextView eulaText = label;
        View toggleView = checkLayout;
        View layout = rowLayout;
        // A disabled button means unchecked, so this branch applies the checked styling and
        // enables the button.
        if (!isCheck)
        {
            layout.setBackgroundResource(R.drawable.btn_check);
            toggleView.setBackgroundResource(R.drawable.btn_check_on);
            eulaText.setTextColor(resource.getColor(R.color.eulaButtonCheck));
            button.setEnabled(true);
        }
        else
        {
            layout.setBackgroundResource(R.drawable.btn_normal);
            toggleView.setBackgroundResource(R.drawable.btn_check_off);
            eulaText.setTextColor(resource.getColor(R.color.eulaButton));
            button.setEnabled(false);
        }
    }
}
