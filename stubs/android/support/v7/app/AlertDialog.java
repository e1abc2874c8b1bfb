// Stand-in for appcompat-v7 (android.support.v7.app.AlertDialog): a Dialog showing the Builder's view.
package android.support.v7.app;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class AlertDialog extends Dialog {
    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private View view;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public AlertDialog create() {
            AlertDialog d = new AlertDialog(context);
            // The view becomes the dialog's whole content, without the library's alert frame
            // around it.
            if (view != null) d.setContentView(view);
            return d;
        }
    }
}
