/*
 * Five-star rating input: tapping the n-th star cell fills stars 1 to n and shows the score as
 * "n.0". initView inflates the layout, finds the five cells, the five star images and the score
 * label, and registers this class as each cell's click listener. onClick maps a cell id to a
 * count, and setStarNum redraws the stars and records the score string that getScore returns.
 */
package com.cyreto.studentupzm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.utils.ViewHolder;

public class ViewCommentStar extends LinearLayout implements View.OnClickListener {
	private Context context;
	/**
	 * The cells are the tap targets; the star images inside them are what gets redrawn.
	 */
	private LinearLayout llStar1, llStar2, llStar3, llStar4, llStar5;
	private ImageView star1, star2, star3, star4, star5;
	private TextView tvScore;
	private boolean clickable = false;
	/**
	 * Holds "0" to "5" once setStarNum has handled a count of 0 to 5, and is null before that.
	 */
	private String score;

	public ViewCommentStar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewCommentStar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public ViewCommentStar(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public String getScore() {
		return score;
	}

	/**
	 * Only stores the value; stars and label are not redrawn, so use setStarNum to change what is
	 * shown.
	 */
	public void setScore(String score) {
		this.score = score;
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_comment_star, this);
		llStar1 = ViewHolder.init(view, R.id.llStar1);
		llStar2 = ViewHolder.init(view, R.id.llStar2);
		llStar3 = ViewHolder.init(view, R.id.llStar3);
		llStar4 = ViewHolder.init(view, R.id.llStar4);
		llStar5 = ViewHolder.init(view, R.id.llStar5);

		star1 = ViewHolder.init(view, R.id.star1);
		star2 = ViewHolder.init(view, R.id.star2);
		star3 = ViewHolder.init(view, R.id.star3);
		star4 = ViewHolder.init(view, R.id.star4);
		star5 = ViewHolder.init(view, R.id.star5);

		tvScore = ViewHolder.init(view, R.id.tvScore);
		// Only the cells get listeners, so a tap anywhere in a cell selects that star.
		llStar1.setOnClickListener(this);
		llStar2.setOnClickListener(this);
		llStar3.setOnClickListener(this);
		llStar4.setOnClickListener(this);
		llStar5.setOnClickListener(this);
	}

	/**
	 * num is the number of filled stars counted from the left: stars up to num get comt_star_hit
	 * and the rest get comt_star_line. For example, 3 fills stars 1 to 3, leaves 4 and 5 outlined,
	 * stores "3" and shows "3.0".
	 */
	public void setStarNum(int num) {
		switch (num) {
		// Zero outlines every star and resets the score and label, which lets callers clear the
		// control.
		case 0:
			star1.setBackgroundDrawable(getResources().getDrawable(R.drawable.comt_star_line));
			star2.setBackgroundDrawable(getResources().getDrawable(R.drawable.comt_star_line));
			star3.setBackgroundDrawable(getResources().getDrawable(R.drawable.comt_star_line));
			star4.setBackgroundDrawable(getResources().getDrawable(R.drawable.comt_star_line));
			star5.setBackgroundDrawable(getResources().getDrawable(R.drawable.comt_star_line));
			setScore("0");
			tvScore.setText("0.0");
			break;

		case 1:
			star1.setBackgroundDrawable(getResources().getDrawable(R.drawable.comt_star_hit));
			star2.setBackgroundDrawable(getResources().getDrawable(R.drawable.comt_star_line));
			star3.setBackgroundDrawable(getResources().getDrawable(R.drawable.comt_star_line));
			star4.setBackgroundDrawable(getResources().getDrawable(R.drawable.comt_star_line));
			star5.setBackgroundDrawable(getResources().getDrawable(R.drawable.comt_star_line));
			setScore("1");
			tvScore.setText("1.0");
			break;
		case 2:

			star1.setBackgroundDrawable(getResources().getDrawable(R.drawable.comt_star_hit));
			star2.setBackgroundDrawable(getResources().getDrawable(R.drawable.comt_star_hit));
			star3.setBackgroundDrawable(getResources().getDrawable(R.drawable.comt_star_line));
			star4.setBackgroundDrawable(getResources().getDrawable(R.drawable.comt_star_line));
			star5.setBackgroundDrawable(getResources().getDrawable(R.drawable.comt_star_line));
			setScore("2");
			tvScore.setText("2.0");
			break;

		case 3:
			star1.setBackgroundDrawable(getResources().getDrawable(R.drawable.comt_star_hit));
			star2.setBackgroundDrawable(getResources().getDrawable(R.drawable.comt_star_hit));
			star3.setBackgroundDrawable(getResources().getDrawable(R.drawable.comt_star_hit));
			star4.setBackgroundDrawable(getResources().getDrawable(R.drawable.comt_star_line));
			star5.setBackgroundDrawable(getResources().getDrawable(R.drawable.comt_star_line));
			setScore("3");
			tvScore.setText("3.0");
			break;

		case 4:
			star1.setBackgroundDrawable(getResources().getDrawable(R.drawable.comt_star_hit));
			star2.setBackgroundDrawable(getResources().getDrawable(R.drawable.comt_star_hit));
			star3.setBackgroundDrawable(getResources().getDrawable(R.drawable.comt_star_hit));
			star4.setBackgroundDrawable(getResources().getDrawable(R.drawable.comt_star_hit));
			star5.setBackgroundDrawable(getResources().getDrawable(R.drawable.comt_star_line));
			setScore("4");
			tvScore.setText("4.0");
			break;

		case 5:
			star1.setBackgroundDrawable(getResources().getDrawable(R.drawable.comt_star_hit));
			star2.setBackgroundDrawable(getResources().getDrawable(R.drawable.comt_star_hit));
			star3.setBackgroundDrawable(getResources().getDrawable(R.drawable.comt_star_hit));
			star4.setBackgroundDrawable(getResources().getDrawable(R.drawable.comt_star_hit));
			star5.setBackgroundDrawable(getResources().getDrawable(R.drawable.comt_star_hit));
			setScore("5");
			tvScore.setText("5.0");
			break;

		// Counts outside 0 to 5 change nothing: the stars, label and stored score keep their
		// previous values.
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Ids are matched against the five cells registered in initView, so tapping can select 1
		// to 5 but never 0.
		switch (v.getId()) {
		case R.id.llStar1:
			setStarNum(1);
			break;
		case R.id. llStar2:
			setStarNum(2);
			break;
		case R.id.llStar3:
			setStarNum(3);
			break;
		case R.id.llStar4:
			setStarNum(4);
			break;
		case R.id.llStar5:
			setStarNum(5);
			break;

		default:
			break;
		}
	}
}
