/*
 * Relative layout that inflates loading_progress_view once and centers it horizontally as its only
 * child.
 */
package comq.quxiaoyuan.xysh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class CustomProgressDialogView extends RelativeLayout{
	
	private View loadingView;
	
	
	public CustomProgressDialogView(Context context) {
		// Chains to the two-argument constructor, so init runs once for either constructor.
		this(context, null);
		
	}
	
	public CustomProgressDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}

	private void init(){
		LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Inflated without a parent so that the params p set here take effect when the view is
		// added.
		loadingView = View.inflate(getContext(),R.layout.loading_progress_view,null);
		addView(loadingView, p);
		
	}
}
