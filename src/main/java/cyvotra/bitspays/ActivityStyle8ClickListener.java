/*
 * Callback that receives the clicked row view and its adapter position.
 */
package cyvotra.bitspays;

import android.view.View;

public interface ActivityStyle8ClickListener {

    void itemClicked(View view, int position);

}
