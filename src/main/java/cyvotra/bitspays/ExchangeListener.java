/*
 * Callback for a click on a list row, giving the clicked view and its adapter position.
 */
package cyvotra.bitspays;

import android.view.View;

interface ExchangeListener
{
    void itemClicked(View view, int position);
}
