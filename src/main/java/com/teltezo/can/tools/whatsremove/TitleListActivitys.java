/*
 * Lists one entry per chat title found in the delete-history table and can clear the whole table.
 * initViews opens the database and binds the titles list to TitleAdapter. onResume empties that
 * list and starts LoadTitlesTask on every visit; its worker step groups rows by title, and its UI
 * step refills the list and toggles the empty view. The clear-all menu item asks for confirmation,
 * then DeleteAllTask deletes every row and closes the screen, and both tasks show and dismiss the
 * same progress dialog.
 */
package com.teltezo.can.tools.whatsremove;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.teltezo.can.tools.R;

import java.net.URLDecoder;
import java.util.ArrayList;

public class TitleListActivitys extends AppCompatActivity {
    Context context=this;
    Toolbar toolbar;
    Dialog progressDialog;
    SQLiteDatabase database;
    RecyclerView titleList;
    RelativeLayout emptyLayout ;
    ArrayList<NotificationItem> titles;
    TitleAdapter titleAdapter;
    /**
     * Built at construction with this activity as context; opened in initViews and closed in
     * onDestroy.
     */
    DatabaseHelper dbHelper = new DatabaseHelper(context);


    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
    }

    private void initViews(){
        // Opened once per activity instance and reused by both tasks.
        database=dbHelper.getReadableDatabase();
        progressDialog = AppUtils.createProgressDialog(context);
        titles = new ArrayList<>();
        emptyLayout = (RelativeLayout)findViewById(R.id.constraint_errormessage);
        titleList = (RecyclerView) findViewById(R.id.rv_titlelist);
        // The tasks refill this same titles list and then notify the adapter.
        titleAdapter = new TitleAdapter(TitleListActivitys.this, titles);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        titleList.setLayoutManager(mLayoutManager);
        titleList.setItemAnimator(new DefaultItemAnimator());
        titleList.setAdapter(titleAdapter);
    }

    /**
     * Only finishes; the home button and a successful delete-all both leave the screen through
     * here.
     */
    @Override
    public void onBackPressed() {
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_list);
        setupToolbar();
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.title_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.menu_clear_all_chat:

                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                // Cancelable is off, so only Yes or No closes the dialog.
                dialog.setTitle("Are you sure you want to clear all chat ?");
                dialog.setCancelable(false);
                dialog.setPositiveButton("Yes", new ConfirmListener());
                dialog.setNegativeButton("No", new CancelListener());
                dialog.show();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper and the database it opened.
        dbHelper.close();
    }

    /**
     * Reloading here, not in onCreate, refreshes the list after returning from a chat that may
     * have been cleared. The list is cleared first because updateUi appends.
     */
    @Override
    protected void onResume() {
        super.onResume();
        titles.clear();
        titleAdapter.notifyDataSetChanged();
        new LoadTitlesTask().execute(new String[0]);
    }

    /**
     * Same shape as the chat screen's loader: rows are collected on the worker thread into
     * loadedTitles and moved into titles on the main thread.
     */
    private class LoadTitlesTask extends AsyncTask{
        boolean hasNoData = false;
        ArrayList<NotificationItem> loadedTitles = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // execute is given a String[], so this cast succeeds.
            return loadTitles((String[])objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            updateUi((String)o);
        }

        protected String loadTitles(String...strings){
            String error="";
            Cursor cursor=null;

            try {


                // Groups rows by title to get one row per chat. With max() as the only aggregate,
                // SQLite takes the bare title, message and created_at from the row with the
                // highest id, and the groups are sorted by created_at descending.
                String query="SELECT  DISTINCT  max("+AppConstants.idColumn+") as"+AppConstants.idColumn+
                                ","+AppConstants.titleColumn+","+AppConstants.messageColumn+","+
                        AppConstants.createdAtColumn+" From "+AppConstants.deleteHistoryTable+
                        " GROUP BY "+AppConstants.titleColumn+" ORDER BY "+AppConstants.createdAtColumn+" DESC";
                AppUtils.log("title list query",query);


                // No arguments are passed, since the query has no placeholders.
                cursor=database.rawQuery(query,null);
                AppUtils.log("query list size cur",""+cursor.getCount());
                // The count check guards the do-while, whose body reads the first row before
                // advancing.
                if (cursor.getCount()>0) {
                    cursor.moveToFirst();
                    do {
                        NotificationItem notificationItem = new NotificationItem();
                        // These three lines log the raw stored values before the title is decoded.
                        Log.e("titile", cursor.getString(cursor.getColumnIndex(AppConstants.titleColumn)));
                        Log.e("message", cursor.getString(cursor.getColumnIndex(AppConstants.messageColumn)));
                        Log.e("datetime", cursor.getString(cursor.getColumnIndex(AppConstants.createdAtColumn)));

                        String title = URLDecoder.decode(cursor.getString(cursor.getColumnIndex(AppConstants.titleColumn)), "utf-8");
                        String message = cursor.getString(cursor.getColumnIndex(AppConstants.messageColumn));
                        String dateTime = cursor.getString(cursor.getColumnIndex(AppConstants.createdAtColumn));

                        notificationItem.setTitle(title);
                        notificationItem.setMessage(message);
                        // Parsing and formatting with the same pattern keeps the full date and
                        // time text; a value that doesn't match throws ParseException, which ends
                        // the loop and is reported as the error.
                        notificationItem.setDateTime(AppConstants.dateFormat.format(AppConstants.dateFormat.parse(dateTime)));
                        loadedTitles.add(notificationItem);
                    } while (cursor.moveToNext());
                }else {
                    hasNoData=true;
                }

            }catch (Exception e){
                if (e.getMessage()==null || e.getMessage().equals("")){
                    error="No Data";
                } else {
                    error=e.getMessage();
                }
            }finally {
                // Null when rawQuery threw.
                if (cursor!=null) {
                    cursor.close();
                }
            }
            return error;
        }

        protected void updateUi(String error) {
            super.onPostExecute(error);

            // Appended onto the list that onResume cleared, so repeated visits don't duplicate
            // rows.
            titles.addAll(loadedTitles);
            // Both branches set visibility because the list reloads on every resume and may change
            // between empty and filled.
            if (titles.size()<=0){
                titleList.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                titleList.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }

            if (error.equals("")) {
                titleAdapter.notifyDataSetChanged();

            } else {
                // Unlike the delete path, a load failure shows the exception text itself.
                AppUtils.showMessage(context, error);
            }
            // Dismissed after either branch.
            progressDialog.dismiss();
        }
    }

    /**
     * Clears every row of the delete-history table; the history table is untouched.
     */
    private class DeleteAllTask extends  AsyncTask{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return deleteAll((String[])objects);
        }


        @Override
        protected void onPostExecute(Object o) {
            onDeleteResult((String)o);
        }


        /**
         * Returns an empty string on success, otherwise the exception message or No Data.
         */
        protected String deleteAll(String...strings){
            String error="";
            try {

                String deleteQuery="DELETE FROM "+AppConstants.deleteHistoryTable;

                AppUtils.log("chat delete query",deleteQuery);


                // execSQL runs the statement and returns nothing, so a failure surfaces only as an
                // exception.
                database.execSQL(deleteQuery);



            }catch (Exception e){
                if (e.getMessage()==null || e.getMessage().equals("")){
                    error="No Data";
                } else {
                    error=e.getMessage();
                }
            }
            return error;
        }

        protected void onDeleteResult(String error){
            super.onPostExecute(error);

            if (error.equals("")) {
                // On success the screen closes through the overridden onBackPressed, as no titles
                // remain.
                onBackPressed();

            } else {
                // Failures here show a fixed resource string.
                AppUtils.showMessage(context, getResources().getString(R.string.data_base_error_message));
            }
            progressDialog.dismiss();
        }
    }

    class CancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    class ConfirmListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            // The delete starts, then the dialog closes; the task shows its own progress dialog.
            new DeleteAllTask().execute(new String[0]);
            dialog.dismiss();
        }
    }

}
