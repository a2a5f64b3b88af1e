/*
 * Callback for taps on Wallet1Adapter rows, given the tapped view and position.
 */
package cyvotra.bitspays;

import android.view.View;

interface Wallet1Listener {

    void itemClicked(View view,int position);

}
