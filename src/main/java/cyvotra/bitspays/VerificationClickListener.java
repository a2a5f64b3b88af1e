/*
 * Callback through which VerificationAdapter reports a tapped row and its position.
 */
package cyvotra.bitspays;

import android.view.View;

interface VerificationClickListener {
    public void itemClicked(View view, int position);

}
