/*
 * Runs a search screen that combines a local history of past search terms with remote Algolia
 * results shown in a two-column grid that loads more pages on scroll. onCreateView binds the
 * views, attaches the listeners in openSearchView, builds a debounced PublishSubject for
 * search-as-you-type and creates the Algolia client. Typing, the keyboard search key, a history
 * tap or a voice result all set searchStringQuer and end in search(), which resets paging and
 * sends one filtered query through fireQuery. The parsed hits go to setSearchData, and the scroll
 * listener then calls loadMore to append later pages onto the same hitsArrayList. searchData,
 * searchStringQuer, query, searchCurrentPage and totalPageCount are shared across these callbacks,
 * so they must change together.
 */
package com.lorrilix.nexgtv.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.algolia.search.saas.AlgoliaException;
import com.algolia.search.saas.Client;
import com.algolia.search.saas.CompletionHandler;
import com.algolia.search.saas.Index;
import com.algolia.search.saas.IndexQuery;
import com.algolia.search.saas.Query;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MainActivity;
import com.lorrilix.nexgtv.adapters.SearchCustomAdapter;
import com.lorrilix.nexgtv.adapters.SearchItemListAdapter;
import com.lorrilix.nexgtv.database.DataBaseHelper;
import com.lorrilix.nexgtv.firebase.FirebaseAnalyticsLog;
import com.lorrilix.nexgtv.search.HighlightRenderer;
import com.lorrilix.nexgtv.search.HitsResult;
import com.lorrilix.nexgtv.search.ListBaseData;
import com.lorrilix.nexgtv.search.SearchResult;
import com.lorrilix.nexgtv.search.SearchResultsJsonParser;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.thin.downloadmanager.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class SearchFragment extends Fragment {

    private EditText et_search;
    private ImageView  iv_search_close;
    private ImageView  iv_search_back;
    private ImageView  mic;
    private ListView listSearch;
    private LinearLayout lin_pager;
    private ProgressBar progressBar;
    private LinearLayout empty_text_and_image_linear_layout;
    private TextView empty_state_text;
    private TextView blank_text;
    private LinearLayout lin_empty_state;
    private ImageView empty_image;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayImageOptions;
    /**
     * for the GridView
     */
    private GridView seeAllListView;
    /**
     * A variable of type RecyclerView to render data sent by Algolia for a given search query
     */
    private RecyclerView recyclerViewListSearch;
    /**
     * A variabel of type SearchItemListAdapter to set data in recycler view
     */
    SearchItemListAdapter searchItemListAdapter;
    /**
     * A variabel of type SearchCustomAdapter
     */
    SearchCustomAdapter searchCustomAdapter;
    Fragment me;
    private Activity activity;
    /**
     * Arraylist to get data from local db
     */
    private List<String> searchData = new ArrayList<>();
    /**
     * Last term submitted from history, the keyboard action or voice, stored lowercased and
     * trimmed when it comes from the keyboard.
     */
    public String search_name = "";
    /**
     * Built fresh each time openSearchView runs. The debounce callback also uses it to filter
     * history, so it must exist before any typed text reaches the subject.
     */
    private SearchDataAdapter searchAdapter;
    List<IndexQuery> queries = null;
    List<ListBaseData> dataList = null;
    /**
     * Text that getQuery sends to Algolia. Every entry path sets this field before calling
     * search(), because fireQuery ignores its own argument and reads the field.
     */
    private String searchStringQuer = "";
    /**
     * Holds the last query built by getQuery. loadMore copies it, so paging only works after at
     * least one search() has run.
     */
    private Query query;
    private Client client;
    private Index index;
    private HighlightRenderer highlightRenderer;
    private SearchResultsJsonParser resultsParser = new SearchResultsJsonParser();
    private DataBaseHelper dataBaseHelper;
    /**
     * Receives typed text of three or more characters. The subscription built in
     * initializeSearchLib debounces it before searching.
     */
    private PublishSubject<String> subject;
    /**
     * variable for the loadMore
     */
    private int totalPageCount;
    /**
     * Index of the next Algolia page to fetch. Pages are zero-based, so search() sets it to 1
     * after page 0 has been requested, and each successful loadMore response moves it up by one.
     */
    private int searchCurrentPage = 1;
    /**
     * Set while a loadMore request is in flight so repeated scroll events cannot start overlapping
     * page requests.
     */
    private boolean isLoadingMore = false;
    private final static int LOAD_MORE_THRESHOLD = 50;

    /**
     * Lets typed text drive the debounced search. The voice flag takes precedence over it in
     * onTextChanged.
     */
    private boolean hitOnTextChange = true;
    /**
     * Request code passed with the speech recognizer intent. onActivityResult compares against it
     * to recognise the voice result.
     */
    private final static int RECOGNIZER_REQ_CODE = 33333;
    /**
     * One-shot flag set by onActivityResult just before it writes the recognised text into the
     * box. onTextChanged reads it, clears it and searches at once instead of going through the
     * debounce.
     */
    private boolean enableGoogleVoiceSearch = false;

    /**
     * Page size for both the first query and every loadMore page, so pages line up. With 45 hits,
     * Algolia reports 3 pages of at most 20.
     */
    private static final int HITS_PER_PAGE = 20;
    View view;

    public static class ViewHolder {
        public ImageView iv_close;
        public TextView tv_search;
    }

    /**
     * ArrayList to accumulate the search results
     */
    ArrayList<HitsResult> hitsArrayList = null;
    GridLayoutManager gridLayoutManager;
    /**
     * Becomes "no" when parental control is on, and getQuery then adds an is_adult:no clause.
     * "yes" adds no clause.
     */
    private String parental_control_filter = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initIds must bind the views before callSearchClick reaches
        // openSearchView, which touches them, and the client must exist before the first search
        // fires.
        view = inflater.inflate(R.layout.fragment_search, container, false);
        activity = getActivity();
        me = this;
        initIds();
        callSearchClick();
        initializeSearchLib();
        initializeAlgoliaClient();
        SearchFragment.showKeyboard(getActivity());
        /*listener to load more data while scrolling the recycler view*/
        recyclerViewListSearch.addOnScrollListener(recyclerViewOnScrollListener);
        /**
         * if the parental control is on
         */
        if (AppSharedPrefrence.getString(getActivity(), "isParentalControl").equalsIgnoreCase("1")) {

            parental_control_filter = "no";
        }

        /**
         * if the parental control is off
         */
        else {
            parental_control_filter = "yes";
        }
        return view;
    }

    /**
     * method to initialize the id's of all the views used in this fragment
     */
    private void initIds() {
        iv_search_back = (ImageView) view.findViewById(R.id.iv_search_back);
        iv_search_close = (ImageView) view.findViewById(R.id.iv_search_close);
        mic = view.findViewById(R.id.mic);
        et_search = (EditText) view.findViewById(R.id.et_search);
        listSearch = (ListView) view.findViewById(R.id.listSearch);
        lin_pager = (LinearLayout) view.findViewById(R.id.lin_pager);
        listSearch.setVisibility(View.VISIBLE);
        empty_state_text = (TextView) view.findViewById(R.id.empty_text);
        blank_text = (TextView) view.findViewById(R.id.blank_text);
        lin_empty_state = (LinearLayout) view.findViewById(R.id.empty_state);
        empty_image = (ImageView) view.findViewById(R.id.empty_image);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        seeAllListView = (GridView) view.findViewById(R.id.listview_more);
        recyclerViewListSearch = (RecyclerView) view.findViewById(R.id.rv_list_search);
        // Two columns. The scroll listener reads positions from this same manager to detect the
        // end of the list.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerViewListSearch.setLayoutManager(gridLayoutManager);
        empty_text_and_image_linear_layout = (LinearLayout) view.findViewById(R.id.empty_text_and_image_linear_layout);
    }

    /**
     * Prepares the image loader and highlight renderer, then calls openSearchView. initIds must
     * run first because openSearchView uses the bound views.
     */
    private void callSearchClick() {
        //get the gridview
        seeAllListView = (GridView) view.findViewById(R.id.listview_more);
        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        // Initialises the shared ImageLoader singleton off the main thread. The imageLoader field
        // is written from this background thread.
        Thread imageThread = new Thread(new Runnable() {
            @Override
            public void run() {
                imageLoader = ImageLoader.getInstance();
                ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(activity)
                        .memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)
                        .build();
                imageLoader.init(config);
            }
        });
        imageThread.start();

        highlightRenderer = new HighlightRenderer(activity);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        openSearchView();
    }
    /**
     * method to set up the search view and its listeners
     */
    private void openSearchView() {
        try {
            if (dataList != null) {
                dataList.clear();
            }
            if (searchCustomAdapter != null) {
                searchCustomAdapter.notifyDataSetChanged();
            }
            AppUtils.hideKeyBoard(activity);
           /* all settings to set when you open search view
           these settings handle the clear search text cross button  */
            iv_search_close.setVisibility(View.GONE);
            et_search.setEnabled(true);
            // The text watcher is attached further down, so clearing the box here does not start a
            // search.
            et_search.setText("");
            et_search.requestFocus();
            et_search.setFocusable(true);
            et_search.setCursorVisible(true);
            et_search.setClickable(true);
            searchStringQuer = "";
            listSearch.setVisibility(View.VISIBLE);
            lin_empty_state.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
            if (dataBaseHelper == null) {
                dataBaseHelper = new DataBaseHelper(activity);
            }
            /*setting data into search adapter*/
            searchData = dataBaseHelper.getSearchData();
            searchAdapter = new SearchDataAdapter(activity);
            // check if search arraylist contains data or not
            if (searchData != null && searchData.size() != 0) {
                //reverse it to display in correct order
                Collections.reverse(searchData);
                // set adapter
                listSearch.setAdapter(searchAdapter);
                //display the listSearch
                listSearch.setVisibility(View.VISIBLE);
                recyclerViewListSearch.setVisibility(View.GONE);
                hideEmptySearchImageAndText();
                // click action of search list
                listSearch.setOnItemClickListener((parent, view1, position, id) -> {
                    AppUtils.hideKeyBoard(activity);
                    if (AppUtils.isInternetOn(activity)) {
                        search_name = searchData.get(position);
                        searchStringQuer = searchData.get(position);
                        // setText fires onTextChanged, which sends terms of three or more
                        // characters through the debounced subject. Calling search() here as well
                        // for those terms would send the query twice.
                        et_search.setText(searchStringQuer);
                        et_search.setSelection(searchStringQuer.length());
                        listSearch.setVisibility(View.GONE);
                        recyclerViewListSearch.setVisibility(View.VISIBLE);
                        showProgressDialog();
                        // longer queries are searched by the text watcher
                        if (searchStringQuer == null || searchStringQuer.trim().length() <= 2) {
                            search();
                        }
                    } else {
                        AppUtils.showToast(activity, getResources().getString(R.string.no_internet_connection));
                    }
                });
            } else {
                // With no history, the empty-state image and prompt take the list's place.
                listSearch.setVisibility(View.GONE);
                lin_empty_state.setVisibility(View.VISIBLE);
                showEmptySearchImageAndText();
            }
            //google voice search
            mic.setOnClickListener(v -> {
                if (AppUtils.isInternetOn(activity)) {
                    try {
                        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intent, RECOGNIZER_REQ_CODE);
                    } catch (Exception e) {
                        Toast.makeText(activity, "Oops! Your device doesn’t support Speech to Text", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showToast(activity, getResources().getString(R.string.no_internet_connection));
                }
            });
            //search screen back press
            iv_search_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            /**
             * to clear the search text
             */
            iv_search_close.setOnClickListener(v -> {
                String value = et_search.getText().toString().trim();
                if (value != null && value.length() > 0) {
                    searchStringQuer = "";
                    et_search.setText("");
                }
            });

            //search screen search button of keyboard click handler
            et_search.setOnEditorActionListener((textView, actionId, keyEvent) -> {
                if (AppUtils.isInternetOn(activity)) {
                    // Because && binds tighter than ||, this reads as "search key event, or IME
                    // action DONE, or IME action SEARCH". A null keyEvent therefore still matches
                    // through the action id.
                    if (keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH)
                            || (actionId == EditorInfo.IME_ACTION_DONE)
                            || (actionId == EditorInfo.IME_ACTION_SEARCH)) {
                        // The term is lowercased so history lookups match the lowercased voice
                        // terms. For example, "  News " is stored and searched as "news".
                        search_name = et_search.getText().toString().trim().toLowerCase();
                        if (dataBaseHelper != null) {
                            searchData = dataBaseHelper.getSearchData();
                        }
                        if (search_name.equalsIgnoreCase("") || search_name.trim().length() == 0) {
                            AppUtils.hideKeyBoard(activity);
                            AppUtils.showToast(activity, "Please enter any keyword");
                        } else {
                            // A new term is added. An existing term is deleted and then added
                            // again, so it is re-inserted instead of being stored twice.
                            if (!searchData.contains(search_name) && !search_name.equalsIgnoreCase("") && search_name.trim().length() > 0) {
                                dataBaseHelper.addSearchData(search_name);
                            } else {
                                dataBaseHelper.deleteSearchData(search_name);
                                dataBaseHelper.addSearchData(search_name);
                            }
                            listSearch.setVisibility(View.GONE);
                            searchStringQuer = search_name;
                            recyclerViewListSearch.setVisibility(View.VISIBLE);
                            lin_empty_state.setVisibility(View.GONE);
                            showProgressDialog();
                            // search() hides the grid until results arrive, so the visibility set
                            // just above is only temporary.
                            search();

                            AppUtils.hideKeyBoard(activity);
                        }
                        return true;
                    }
                } else {
                    AppUtils.showToast(activity, getResources().getString(R.string.no_internet_connection));
                }
                return false;
            });
            et_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    /**
                     * if google voice search is enable then call search API else seach data while typing
                     */
                    if (enableGoogleVoiceSearch) {
                        enableGoogleVoiceSearch = false;
                        searchStringQuer = charSequence.toString();
                        listSearch.setVisibility(View.GONE);
                        lin_empty_state.setVisibility(View.GONE);
                        recyclerViewListSearch.setVisibility(View.VISIBLE);
                        search();
                    } else if (hitOnTextChange) {
                        // search while you type
                        searchStringQuer = charSequence.toString();
                        // Trimmed length of at least 3: "ab" is ignored, while "abc" and " abc "
                        // are sent.
                        if (charSequence.toString().trim().length() >= 3) {
                            subject.onNext(searchStringQuer);
                        }
                    }
                }

                /**
                 * method show and hide the cross icon
                 * @param editable
                 */
                @Override
                public void afterTextChanged(Editable editable) {
                    // Uses the untrimmed length, so text made only of spaces still shows the close
                    // icon.
                    String q = editable.toString();
                    if (q != null && q.length() != 0) {
                        iv_search_close.setVisibility(View.VISIBLE);
                    } else {
                        iv_search_close.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the client from the application id and API key constants. fireQuery and loadMore both
     * use it.
     */
    private void initializeAlgoliaClient() {
        client = new Client(AppConstants.APPLICATION_ID_ALGOLIA,
                AppConstants.APPLICATION_API_KEY_ALGOLIA);
    }

    /**
     * custom adapter to show data in the list view of search
     */
    private class SearchDataAdapter extends BaseAdapter implements Filterable {
        LayoutInflater inflater;
        private Context context;
        Filter myFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                List<String> tempList = new ArrayList<>();
                //constraint is the result from text.
                if (constraint != null && searchData != null) {
                    int length = searchData.size();
                    int i = 0;
                    while (i < length) {
                        String item = searchData.get(i);
                        if (item.toLowerCase().contains(constraint.toString().toLowerCase())) {
                            tempList.add(item);
                        }
                        i++;
                    }
                }
                filterResults.values = tempList;
                filterResults.count = tempList.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread and swaps the shared searchData for the filtered list.
                // From then on, getCount, getView and history taps all see the filtered entries.
                searchData = (List<String>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    // With zero matches the list is invalidated, not just refreshed.
                    notifyDataSetInvalidated();
                }
            }
        };

        /**
         * constructor
         *
         * @param context
         */
        public SearchDataAdapter(Context context) {
            this.context = context;
            /**
             * inflater to inflate layout in adapter
             */
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return searchData.size();
        }

        @Override
        public Object getItem(int position) {
            return searchData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * method to inflate the view of single row in list view
         *
         * @param position
         * @param view
         * @param parent
         * @return
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Reuses recycled row views through the holder stored in the view's tag, so each row
            // is inflated only once.
            MainActivity.ViewHolder holder;
            if (view == null) {
                holder = new MainActivity.ViewHolder();
                view = inflater.inflate(R.layout.row_search, parent, false);
                holder.iv_close = (ImageView) view.findViewById(R.id.iv_search_close);
                holder.tv_search = (TextView) view.findViewById(R.id.tv_search);
                view.setTag(holder);
            } else {
                holder = (MainActivity.ViewHolder) view.getTag();
            }
            holder.tv_search.setText(searchData.get(position));
            // The listener captures the position at bind time. A tap deletes that entry from the
            // database and reloads the whole list in display order. When nothing is left, the
            // empty-state prompt takes the list's place.
            holder.iv_close.setOnClickListener(view1 -> {
                try {
                    String data = searchData.get(position);
                    dataBaseHelper.deleteSearchData(data);
                    searchData.clear();
                    searchData = dataBaseHelper.getSearchData();
                    if (searchData != null && searchData.size() != 0) {
                        Collections.reverse(searchData);
                        searchAdapter.notifyDataSetChanged();
                    } else {
                        listSearch.setVisibility(View.GONE);
                        showEmptySearchImageAndText();
                        lin_empty_state.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            return view;
        }

        @Override
        public Filter getFilter() {
            return myFilter;
        }
    }

    /**
     * Builds the search-as-you-type pipeline. Text from onTextChanged is collapsed by a 100 ms
     * debounce, so typing "news" quickly emits only "news", not "new" then "news".
     */
    private void initializeSearchLib() {
        subject = PublishSubject.create();
        subject.debounce(100, TimeUnit.MILLISECONDS)
                .onBackpressureLatest() // how to handle values that come beyond ability to keep up with, but still buffer values.
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(final String text) {
                        // RxJava's debounce emits on a background scheduler, so the view updates
                        // and the search are posted back to the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (AppUtils.isInternetOn(activity)) {
                                    // Filters the history list with the same text, although the
                                    // list is hidden right after for terms of three or more
                                    // characters.
                                    searchAdapter.getFilter().filter(text.toString());
                                    if (text.trim().length() >= 3) {
                                        listSearch.setVisibility(View.GONE);
                                        lin_empty_state.setVisibility(View.GONE);
                                        recyclerViewListSearch.setVisibility(View.VISIBLE);
                                        searchStringQuer = text;
                                        search();
                                    }
                                } else {
                                    AppUtils.showToast(activity, getResources().getString(R.string.no_internet_connection));
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Sends the one-query batch from getQueries with strategy NONE. It takes the first result's
     * hits and nbPages from the parsed response.
     */
    private void fireQuery(String search_name) {
        getQueries();
        Client.MultipleQueriesStrategy strategy = Client.MultipleQueriesStrategy.NONE;
        client.multipleQueriesAsync(queries, strategy, new CompletionHandler() {
            @Override
            public void requestCompleted(org.json.JSONObject content, AlgoliaException error) {
                // Jackson maps the whole multi-query response into SearchResult. Only index 0 is
                // read, because getQueries always sends exactly one query.
                if (content != null) {
                    ObjectMapper objectMapper = new ObjectMapper();
                    hitsArrayList = new ArrayList<>();
                    try {
                        SearchResult searchResult = objectMapper.readValue(content.toString(), SearchResult.class);
                        hitsArrayList = searchResult.results;
                        // The page count from this first response bounds later loadMore calls, for
                        // example nbPages 3 allows pages 1 and 2.
                        totalPageCount = searchResult.results.get(0).nbPages;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A parse failure shows the no-results state, which also hides the
                        // progress bar, and returns before setSearchData.
                        showNoRecordFoundEmptySearchImageAndText();
                        return;
                    }
                    setSearchData(hitsArrayList.get(0).hits);

                } else {
                    // A null content, as when the request fails, is shown as no results.
                    try {
                        showNoRecordFoundEmptySearchImageAndText();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Wraps a single query for the configured index. The list is also kept in the queries field
     * for fireQuery.
     */
    private List<IndexQuery> getQueries() {
        queries = new ArrayList<>();
        queries.add(new IndexQuery(AppConstants.INDEX_NAME_ALGOLIA, getQuery()));
        return queries;
    }

    /**
     * Builds a fresh query from searchStringQuer, stores it in the query field for loadMore and
     * returns it. With parental control on, the filter reads "catlogue:<catalogue constant> AND
     * is_adult:no".
     */
    private Query getQuery() {
        query = new Query();
        /**
         * pass search data  in setquery
         */
        query.setQuery(searchStringQuer);
        query.setHitsPerPage(HITS_PER_PAGE);
        query.setFacets("catlogue");
        if(parental_control_filter.equalsIgnoreCase("no")){
            query.setFilters("catlogue:" + AppConstants.catlogue+" AND is_adult:"+parental_control_filter);
        }else{
            query.setFilters("catlogue:" + AppConstants.catlogue);
        }

        return query;
    }

    /**
     * Every new search starts paging again. Page 0 is requested now, so the next page to load is
     * 1.
     */
    private void search() {
        searchCurrentPage = 1;
        fireQuery(searchStringQuer);
        // Hiding the grid here keeps stale results off screen until setSearchData shows the new
        // ones.
        recyclerViewListSearch.setVisibility(View.GONE);
        FirebaseAnalyticsLog.getInstance(getActivity()).searchEvent(searchStringQuer);
    }

    /**
     * This method is used to set data on views specially after response
     *
     * @param arrayList search response is set to this list
     */
    private void setSearchData(ArrayList<com.lorrilix.nexgtv.search.ListItems> arrayList) {
        if (arrayList != null && arrayList.size()>0) {
            Log.e("Load more data",""+arrayList);
            recyclerViewListSearch.setVisibility(View.VISIBLE);
            searchItemListAdapter = new SearchItemListAdapter(getActivity(),
                    arrayList);
            recyclerViewListSearch.setAdapter(searchItemListAdapter);
        }else{
            showNoRecordFoundEmptySearchImageAndText();
        }
        // Hides the progress bar on both branches, including the empty one.
        hideProgressDialog();
    }
    /**
     * method to load more data/ scroll recycler data
     */
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int visibleItemCount = gridLayoutManager.getChildCount();
            int totalItemCount = gridLayoutManager.getItemCount();
            int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
            // Triggers when the last item is visible. For example, 20 items with the first visible
            // at 16 and 4 visible gives 16 + 4 >= 20.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                Log.d("searchCurrentPage" + searchCurrentPage);
                Log.d("searchCurrentPage :::" + totalPageCount);
                // With nbPages 3, pages 1 and 2 are fetched, and then 3 < 3 stops further calls.
                if (!isLoadingMore && searchCurrentPage < totalPageCount) {
                    loadMore();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };
    /**
     * method to add data to existing data/
     */
    private void loadMore() {

        index = client.getIndex(AppConstants.INDEX_NAME_ALGOLIA);
        // The copy carries the text, page size and filters that getQuery set. Only its page number
        // is changed below.
        Query query2 = new Query(query);
        query.setHitsPerPage(HITS_PER_PAGE);
        query.setFacets("catlogue");
        if(parental_control_filter.equalsIgnoreCase("no")){
            query.setFilters("catlogue:" + AppConstants.catlogue+" AND is_adult:"+parental_control_filter);
        }else{
            query.setFilters("catlogue:" + AppConstants.catlogue);
        }
        isLoadingMore = true;
        query2.setPage(searchCurrentPage);
        // The flag is cleared first in the callback, so a failed or empty response still allows
        // another attempt on the next scroll.
        index.searchAsync(query2, (jsonObject, error) -> {
            isLoadingMore = false;
            if (jsonObject != null && error == null) {
                ObjectMapper objectMapper = new ObjectMapper();

                try {
                    /**
                     * hitsResult is the response for the next page
                     */
                    HitsResult hitsResult = objectMapper.readValue(jsonObject.toString(), HitsResult.class);
                    // The page counter moves up whenever parsing succeeds, even when the page has
                    // no hits.
                    searchCurrentPage = searchCurrentPage + 1;
                    if(hitsResult.hits.size()>0){
                        // Appends to hitsArrayList.get(0).hits, the same list handed to the
                        // adapter in setSearchData, so notifying the adapter shows the new rows.
                        hitsArrayList.get(0).hits.addAll(hitsResult.hits);
                        Log.e("Load more data",""+hitsResult.hits);
                        searchItemListAdapter.notifyDataSetChanged();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }

        });
    }

    /**
     * method to check on no records found
     */
    public void showNoRecordFoundEmptySearchImageAndText() {
        hideProgressDialog();
        listSearch.setVisibility(View.GONE);
        recyclerViewListSearch.setVisibility(View.GONE);
        lin_empty_state.setVisibility(View.VISIBLE);
        if (empty_image != null) {
            empty_image.setVisibility(View.VISIBLE);
            empty_image.setImageResource(R.drawable.ic_empty_state_tv_for_screen);
        }
        if (blank_text != null) {
            try {
                blank_text.setVisibility(View.VISIBLE);
                String txtNoRecordFound = getResources().getString(R.string.no_record_found_in_search)
                        + et_search.getText().toString().trim();
                blank_text.setText(txtNoRecordFound);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (empty_state_text != null) {
            empty_state_text.setVisibility(View.GONE);
        }
    }

    /**
     * method to show image while nothing is searched
     */
    public void showEmptySearchImageAndText() {

        if (empty_image != null) {
            empty_image.setVisibility(View.VISIBLE);
            empty_image.setImageResource(R.drawable.search_image);
        }
        if (blank_text != null) {
            blank_text.setVisibility(View.VISIBLE);

            blank_text.setText(getResources().getString(R.string.empty_search_text_2));
        }
        if (empty_state_text != null) {
            empty_state_text.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only the image and text content, not their visibility, so they match the no-results
     * state if it is shown later.
     */
    public void hideEmptySearchImageAndText() {
        if (empty_image != null) {
            empty_image.setImageResource(R.drawable.ic_empty_state_tv_for_screen);
        }
        if (blank_text != null) {
            blank_text.setText(getResources().getString(R.string.tv_search_nothing));
        }
    }

    /**
     * to show progress bar
     */
    public void showProgressDialog() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * to hide progress bar
     */
    public void hideProgressDialog() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * method to handle google voice search
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.hideKeyBoard(activity);
        if (requestCode == RECOGNIZER_REQ_CODE && resultCode == Activity.RESULT_OK && data != null) {
            List<String> textMatchList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // The first entry is used as the recognised phrase. A spoken "News Today" becomes the
            // search term "news today".
            String query = textMatchList.get(0);
            if (query != null && query.trim().length() > 0) {
                searchStringQuer = query.trim().toLowerCase();
                showProgressDialog();
                enableGoogleVoiceSearch = true;
                et_search.setEnabled(true);
                et_search.setText(searchStringQuer);
                et_search.setSelection(searchStringQuer.length());
                et_search.setFocusable(true);
                et_search.setCursorVisible(true);

                if (dataBaseHelper != null) {
                    searchData = dataBaseHelper.getSearchData();
                }
                // Same add-or-reinsert rule as the keyboard action, so voice and typed terms share
                // one history without duplicates.
                if (!searchData.contains(searchStringQuer) && !searchStringQuer.equalsIgnoreCase("") && searchStringQuer.length() > 0) {
                    dataBaseHelper.addSearchData(searchStringQuer);
                } else {
                    dataBaseHelper.deleteSearchData(searchStringQuer);
                    dataBaseHelper.addSearchData(searchStringQuer);
                }
            }
        }
    }

    /*used to show keyboard*/
    public static void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

}
