/*
 * Lists FAQ posts from the server, filtered by a category picked in a spinner and by optional
 * search text, and lets the user expand or collapse each post in place. onCreate wires the views
 * and fetches the category list into the spinner. onResume and the search button reset paging,
 * clear the list and call loadPosts, which appends each page it receives. The posts list is shared
 * by PostAdapter and the click handler, and each item's enabled flag records whether its contents
 * are shown. A category choice is only stored and takes effect on the next search or resume.
 */
package com.brivetro.ticketn.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.retrofit.pojomodel.boardsfaqs.BoardItem;
import com.brivetro.ticketn.retrofit.pojomodel.boardsfaqs.BoardsFaqsPage;

import app.keyvalue.NameValuePair;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class QNAActivity extends BaseActivity {

	private ImageView backButton;
	
	/**
	 * Backing list for PostAdapter. loadPosts only appends to it, so every caller clears it first
	 * to avoid duplicate rows.
	 */
	private ArrayList<BoardItem> posts = new ArrayList<BoardItem>();
	
	private Spinner categorySpinner;
	
	/**
	 * Kept in the same order as categoryNames, so a spinner position indexes both lists.
	 */
	private ArrayList<NameValuePair> categories = new ArrayList<NameValuePair>();
	
	
	private ListView listView;
	
	private PostAdapter adapter;

    
    private List<String> categoryNames = new ArrayList<String>();  
    
    private ArrayAdapter<String> spinnerAdapter;  
	
    /**
     * Stays null until the user picks a category, so the first request sends no category.
     */
    private String categoryId = null;
	private int page = 1;
	
    private String searchText = null;
	
    private Context context;
	
	public class PostAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return posts.size();
		}

		@Override
		public Object getItem(int position) {
			return posts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	    /**
	     * Rows are recycled through convertView, so every visibility and icon below is set in both
	     * branches; leaving one branch out would carry state over from another post.
	     */
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	if ( convertView==null )
	    		convertView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.qna_item, parent, false);
            
            BoardItem boardItem = posts.get(position);
            
            // For example, subtype "Payment" and title "Refunds" give "[Payment] Refunds".
            String title = "["+boardItem.getSubTypeName()+"] "+boardItem.getTitle();
            ((TextView)convertView.findViewById(R.id.titleLabel)).setText(title);
            ((TextView)convertView.findViewById(R.id.contentsLabel)).setText(boardItem.getContents());
            
            if ( position == 0 ){
            	convertView.findViewById(R.id.orangeBar).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.orangeBar).setVisibility(View.GONE);
            }
            
            if ( boardItem.getIsTopPosition() == 1 ){
            	convertView.findViewById(R.id.orangeBar).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.orangeBar).setVisibility(View.GONE);
            }
            
            // expanded items show their contents
            if ( boardItem.isEnabled() ){
            	convertView.findViewById(R.id.contentsLayout).setVisibility(View.VISIBLE);
            	((ImageView)convertView.findViewById(R.id.arrowIcon)).setImageResource(R.drawable.arrow_up);
            } else {
            	convertView.findViewById(R.id.contentsLayout).setVisibility(View.GONE);
            	((ImageView)convertView.findViewById(R.id.arrowIcon)).setImageResource(R.drawable.arrow_down);
            }
            
            // Only the final row shows lastDivider, which closes off the bottom of the list.
            if ( position == getCount() -1 ){
            	convertView.findViewById(R.id.lastDivider).setVisibility(View.VISIBLE);
            } else {
            	convertView.findViewById(R.id.lastDivider).setVisibility(View.GONE);
            }
	        
	        return convertView;
	    }
	}
	
	/**
	 * Requests the current page with the current category and search text and appends the result.
	 * It neither clears posts nor resets page itself.
	 */
	void loadPosts(){
		
        searchText = ((EditText)findViewById(R.id.searchInput)).getText().toString();
        
        // Empty input becomes null, so no search term is sent. Otherwise the text is URL-encoded
        // as UTF-8, so "a b" goes out as "a+b"; if encoding throws, the raw text is sent
        // unchanged.
        if ( searchText.length() <= 0 ){
        	searchText = null;
        } else {
        	
        	try {
        		searchText = URLEncoder.encode(searchText, "utf-8");
        	} catch ( Exception e ){
        		e.printStackTrace();
        	}
        	
        }
        
		
		ApiClient.getDefault().getBoardFaqsList(page, categoryId, searchText, new ResponseErrorHandler(context){
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				
				BoardsFaqsPage p = (BoardsFaqsPage)result;
				
				ArrayList<BoardItem> _posts = (ArrayList<BoardItem>)p.getItems();

				for ( int i=0;i<_posts.size();++i ){
					BoardItem boardItem = _posts.get(i);
					
					// New items always start collapsed, whatever state the server sent.
					boardItem.setEnabled(false);
					
					posts.add(boardItem);
				}
				
				// The page handle's last offset is stored as the page count.
				totalPages = p.getPageHandle().getLastOffset();
				
				adapter.notifyDataSetChanged();
				
				dismissLoading();
			}

			@Override
			public void onError(int code, String msg, Response response) {
				super.onError(code, msg, response);
				
				dismissLoading();
			}
			
		});
	}
	
	private int totalPages = 1;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qna_layout);
		
		bindCloseButton();
		
		context = this;
		
		backButton = (ImageView)findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		categorySpinner = (Spinner)findViewById(R.id.categorySpinner);
        
        spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_qna_item_selected, categoryNames);  
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_qna_item_selected); 
        
        categorySpinner.setAdapter(spinnerAdapter);  
        
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	            
				// Relies on categories and categoryNames sharing one order. The choice is only
				// stored; no reload is triggered here.
				NameValuePair typeItem = categories.get( position );
				categoryId = String.valueOf(typeItem.getValue());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		listView = (ListView)findViewById(R.id.listView);
		adapter = new PostAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				BoardItem boardItem = posts.get(position);

				// Flips the expanded state. An exception from the setter is caught and ignored,
				// leaving the row as it was.
				try {
					boardItem.setEnabled(!boardItem.isEnabled());
				} catch (Exception e){
					
				}
				
				// Expanding the last row grows it past the bottom edge, so ALWAYS_SCROLL makes the
				// list scroll to the end on the next data change. Any other row disables this, so
				// the list stays where the user tapped.
				if ( position == parent.getCount()-1 ){
					listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				} else {
					listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
				}
				
				adapter.notifyDataSetChanged();
			}
		});
		
		
		// Either callback of the category request dismisses this loading indicator.
		showLoading();

		ApiClient.getDefault().getFaqsTypes(new ResponseErrorHandler(context) {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);

				List<NameValuePair> _categories = (List<NameValuePair>)result;
				
				// Copies the server's categories, then appends each name in the same order to feed
				// the spinner.
				categories.clear();
		        for ( int i=0;i<_categories.size();++i ){
		        	NameValuePair faqType = _categories.get(i);
		        	categories.add(faqType);
		        }
		        
		        
		        for ( int i=0;i<_categories.size();++i ){
		        	
		        	NameValuePair categoryItem = categories.get(i);
		        	
		        	String name = categoryItem.getName();
		        	categoryNames.add(name);
		        }
				
		        spinnerAdapter.notifyDataSetChanged();
		        
				dismissLoading();
			}
	
			@Override
			public void onError(int code, String msg, Response response) {
				super.onError(code, msg, response);
				dismissLoading();
			}
		});
		
		
		
	}

	public void onClick(View v){
		switch(v.getId()){
			// A new search restarts from page 1 and empties the list before loading, since
			// loadPosts only appends.
			case R.id.searchButton:
				page = 1;
				posts.clear();
				adapter.notifyDataSetChanged();
				loadPosts();
				break;
		}
		
	}
	

	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloads from page 1 each time the screen comes to the foreground, including right after
		// onCreate.
		page = 1;
		posts.clear();
		adapter.notifyDataSetChanged();
		showLoading();
		loadPosts();
	}
}
