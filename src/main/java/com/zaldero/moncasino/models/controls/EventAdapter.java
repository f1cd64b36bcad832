/*
 * Builds the rows of an event list: each item's type picks either an event row or a separator row,
 * and a fresh view is inflated for it. Event rows get a title, subtitle, image, establishment
 * text, distance and category colours, using fonts loaded once in the constructor. Category arrow
 * icons come from the GestionGlyphes singleton. Separator rows show either a fixed favourites
 * label or the text last passed to setTextFilter, so that text should be set before the list draws
 * type 2 rows.
 */
package com.zaldero.moncasino.models.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.models.logic.GestionGlyphes;
import com.zaldero.moncasino.models.zaldero.casino.Casino;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 ** The Class EventAdapter.
 **
 */
@UseA4S
public class EventAdapter extends ArrayAdapter<ArticleListviewItem> {
	/**
	 * Values compared with getTypeItem(); types 1 and 2 share the separator layout and differ only
	 * in their label.
	 */
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR1 = 1;
	private static final int TYPE_SEPARATOR2 = 2;

	private Context mcontext;
	/**
	 * The same list handed to the superclass, so getView reads positions from what ArrayAdapter
	 * counts.
	 */
	private ArrayList<ArticleListviewItem> marticles;
	/**
	 * Label for TYPE_SEPARATOR2 rows; null until setTextFilter is called.
	 */
	private String textFilter ;
    private Typeface semiBold;
    private Typeface bold;
    private Typeface regular;
    /**
     * Starts at -1 until setPositionCategorie is called; getView never reads it.
     */
    private int categoriePosition = -1 ;

    /**
     *  Instantiates a new event adapter.
     *
     * @param context
     *            the context
     * @param articles
     *            the articles to add
     */
	public EventAdapter(Context context, ArrayList<ArticleListviewItem> articles) {
		super(context, R.layout.eventslistviewitem, articles);
		mcontext = context;
		marticles = articles;
        // Loaded once per adapter and reused for every row, so rows don't reload the font files.
        semiBold = Typeface.createFromAsset(context.getAssets(), "Aileron-SemiBold.otf");
        bold = Typeface.createFromAsset(context.getAssets(), "Aileron-Bold.otf");
        regular = Typeface.createFromAsset(context.getAssets(), "Aileron-Regular.otf");
	}

    /**
     * To string.
     *
     * @return the string
     */
    @Override
    public String toString() {
	   return super.toString();
   }

    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ArticleListviewItem currentArticle = marticles.get(position);
		int rowType = currentArticle.getTypeItem();
		MyViewHolder holder ;
        View rowView=null;
		// Any type other than 0, 1 or 2 matches no case, so rowView stays null and null is
		// returned.
		switch (rowType) {
			case TYPE_ITEM: {
				// a new row view is inflated on every call
				LayoutInflater layoutInflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = layoutInflater.inflate(R.layout.eventslistviewitem, parent, false);

				// configure view holder
				holder = new MyViewHolder(rowView);
				rowView.setTag(holder);
				// fill data
				if (holder.articleTitle != null ) {
                    holder.articleTitle.setText(currentArticle.getTitle().toUpperCase());
                    holder.articleTitle.setTypeface(bold);
                }
                // Color.parseColor throws IllegalArgumentException for a colour string it cannot
                // parse, so category colours must be valid colour strings.
                if(currentArticle.getMainEventCategorie() != null &&  holder.articleTitle != null)
                    holder.articleTitle.setTextColor(Color.parseColor(currentArticle.getMainEventCategorie().getColor()));

				if (holder.articleDate != null) {
                    holder.articleDate.setText(currentArticle.getSubTitle());
                    holder.articleDate.setTypeface(regular);
                }
      			if (holder.articleImage != null) {
					// Whether the URL string exists decides the branch, but Picasso loads the Uri
					// form; a failed load falls back to the logo, and noFade shows the image
					// without the fade-in.
					if (currentArticle.getImageUrl() != null) {
						Picasso.with(mcontext).load(currentArticle.getImageUri()).noFade().error(R.drawable.logop512).into(holder.articleImage);
					} else {
						// With no image URL the logo is shown with 5-pixel padding and is tinted
						// with the category colour when the item has a category.
						holder.articleImage.setImageResource(R.drawable.logop512);
						holder.articleImage.setPadding(5, 5, 5, 5);
                        if (currentArticle.getMainEventCategorie() != null)
                            holder.articleImage.setColorFilter(Color.parseColor(currentArticle.getMainEventCategorie().getColor()));
					}
				}
				// A single establishment id above 0 gives "Casino de" or "Pasino de" plus the
				// name, but the establishment array is checked afterwards and wins. For example,
				// idetb 3 with establishments {0} ends up showing the national text, while {4, 7}
				// shows the participants text.
				if (holder.articleNameCasino != null && currentArticle != null) {
					if(currentArticle.getIdetb() > 0 ) {
						Casino casino = Casino.getCasino(currentArticle.getIdetb());
						if(casino!=null) {
							String casinoName = casino.getCasinoName();
							if (casino.getIsPasino()) {
								holder.articleNameCasino.setText("Pasino de " + casinoName );
                            } else {
								holder.articleNameCasino.setText("Casino de " + casinoName );
                            }
						}
					}
					if(currentArticle.getEstablishment() != null) {
						if(currentArticle.getEstablishment().length > 1) {
							holder.articleNameCasino.setText(mcontext.getResources().getText(R.string.casino_participants));
						} else if(currentArticle.getEstablishment().length == 1 && currentArticle.getEstablishment()[0] == 0) {
							holder.articleNameCasino.setText(mcontext.getResources().getText(R.string.casino_nat));
						}
					}
				}
				// Distance is written only when it is positive, and it is blanked again for items
				// with several establishments.
				if (holder.articleDistance != null && currentArticle.getDistance() != null) {
					if(currentArticle.getDistance()>0) {
						// Grouping every three digits and at most two decimals, rounded half-even:
						// 1234.567 formats as 1,234.57 with the unit suffix, using the default
						// locale's separators.
						DecimalFormat formatterDistancePlus = new DecimalFormat("##,###.## kilom\u00e8tres");
						holder.articleDistance.setText(formatterDistancePlus.format(currentArticle.getDistance()));
					}
					if(currentArticle.getEstablishment() != null) {
						if (currentArticle.getEstablishment().length>1) {
							holder.articleDistance.setText("");
                        }
					}
				}
                // Resets tint and favourite background first, so rows without a category show an
                // untinted select icon and no favourite background.
                if (holder.imageViewSelectIconEvent != null) holder.imageViewSelectIconEvent.clearColorFilter();
                if (holder.imageViewFondFav != null)  holder.imageViewFondFav.setVisibility(View.GONE);
                if(currentArticle.getMainEventCategorie() != null) {
                    // The label is only shown for category ids above 1.
                    if (holder.textViewCategorie != null && currentArticle.getMainEventCategorie().getId() > 1) {
                        holder.textViewCategorie.setText(currentArticle.getMainEventCategorie().getLabel().toUpperCase());
                        holder.textViewCategorie.setTypeface(bold);
                    }
                    if (holder.LLCatEvent != null)
                        holder.LLCatEvent.setBackgroundColor(Color.parseColor(currentArticle.getMainEventCategorie().getColor()));
                    // getFavoris is a Boolean; null counts as not favourite.
                    if (currentArticle.getFavoris() != null && currentArticle.getFavoris()) {
                        if (holder.imageViewFav != null)
                            holder.imageViewFav.setImageDrawable(GestionGlyphes.getInstance().getIconsDivers()[12]);

                        if (holder.imageViewFondFav != null) {
                            holder.imageViewFondFav.setVisibility(View.VISIBLE);
                            holder.imageViewFondFav.setColorFilter(Color.parseColor(currentArticle.getMainEventCategorie().getColor()));
                        }
                    }
                    if (holder.imageViewSelectIconEvent != null)
                        holder.imageViewSelectIconEvent.setColorFilter(Color.parseColor(currentArticle.getMainEventCategorie().getColor()));
                    // Arrow drawables are cached by colour string. A negative seek result means no
                    // match, and the index returned by the add call is used instead, so later rows
                    // with the same colour reuse the index the seek finds.
                    int positionArrow = GestionGlyphes.getInstance().seekIconsArrowAgenda(currentArticle.getMainEventCategorie().getColor());
                    if (positionArrow < 0)
                        positionArrow = GestionGlyphes.getInstance().addIconsArrowAgenda(currentArticle.getMainEventCategorie().getColor());

                    Drawable dArrow = GestionGlyphes.getInstance().geticonsArrowAgenda()[positionArrow];
                    if (holder.imageViewSelectIconEvent != null)
                        holder.imageViewSelectIconEvent.setImageDrawable(dArrow);
                }

			break;
			}

			case TYPE_SEPARATOR1:
			case TYPE_SEPARATOR2: {
				// Both separator types inflate the same layout; only the text differs.
				LayoutInflater layoutInflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = layoutInflater.inflate(R.layout.eventslistviewitemseperator, parent, false);

				// configure view holder
				holder = new MyViewHolder(rowView);
				rowView.setTag(holder);
				// fill data
				if(holder.textViewSeparator !=null ) {
					// Type 1 shows the favourites label from resources, and type 2 shows
					// textFilter.
					if (rowType == TYPE_SEPARATOR1) {
						holder.textViewSeparator.setText(getContext().getString(R.string.filter_casinos_favoris));
                    } else {
						holder.textViewSeparator.setText(textFilter);
                    }
                    holder.textViewSeparator.setTypeface(semiBold);
				}


			break;
			}
		}

		// Null when the item type matched no case.
		return rowView;
	}

    /**
     * View holder
     *
     *
     */
    class MyViewHolder {
		/** The article image. */
		ImageView articleImage;
		
		/** The article title. */
		TextView articleTitle;

		/** The article date. */
		TextView articleDate;
		
		/** The article nameCasino. */
		TextView articleNameCasino;
		
		/** The article distance. */
		TextView articleDistance;
		/** The text view categorie. */
		TextView textViewCategorie;
		
		/** The ll cat event. */
		LinearLayout 	LLCatEvent;
		
		/** The image view fav. */
		ImageView 		imageViewFav;
		
		/** The image view fond fav. */
		ImageView 		imageViewFondFav;
		
		/** The image view select icon event. */
		ImageView imageViewSelectIconEvent;
		
		/** The text view separator. */
		TextView		textViewSeparator;

		/**
         * Instantiates a new my view holder.
         *
		 * @param v the row view
		 */
		MyViewHolder(View v) {
			// Both row layouts go through this one holder, so ids missing from a layout come back
			// null from findViewById; that is why getView null-checks each field before use.
			articleImage = (ImageView) v.findViewById(R.id.articleimage);
			articleTitle = (TextView) v.findViewById(R.id.articletitle);
			articleDate = (TextView) v.findViewById(R.id.articlesubtitle);
			articleNameCasino = (TextView) v.findViewById(R.id.articledescription);
			articleDistance = (TextView) v.findViewById(R.id.articledistance);
			textViewCategorie = (TextView) v.findViewById(R.id.textViewCategorie);
			LLCatEvent = (LinearLayout) v.findViewById(R.id.LLCatEvent);
			imageViewFav = (ImageView) v.findViewById(R.id.imageViewFav);
			imageViewFondFav = (ImageView) v.findViewById(R.id.imageViewFondFav);
			imageViewSelectIconEvent = (ImageView) v.findViewById(R.id.imageViewSelectIconEvent);

			textViewSeparator = (TextView) v.findViewById(R.id.textViewSeparator);

		}
	}

	/**
	 * Gets the text filter.
	 *
	 * @return the text filter
	 */
	public String getTextFilter() {
		return textFilter;
	}

	/**
	 * Sets the text filter.
	 *
	 * @param textFilter the new text filter
	 */
	public void setTextFilter(String textFilter) {
		// Stored only: the text appears on separator rows the next time getView runs, since no
		// refresh is triggered here.
		this.textFilter = textFilter;
	}

	/**
	 * Gets the position categorie.
	 *
	 * @return the position categorie
	 */
	public int getPositionCategorie() {
		return categoriePosition;
	}

	/**
	 * Sets the position categorie.
	 *
	 * @param categoriePosition the new position categorie
	 */
	public void setPositionCategorie(int categoriePosition) {
		// Stored and returned for callers.
		this.categoriePosition = categoriePosition;
	}
}
