package butterknife.internal;

import android.view.View;

/**
 * Stand-in for ButterKnife's DebouncingOnClickListener: a click that comes before the previous
 * one's frame has passed is dropped.
 */
public abstract class DebouncingOnClickListener implements View.OnClickListener {
    private boolean enabled = true;

    private final Runnable enableAgain = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            v.post(enableAgain);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
