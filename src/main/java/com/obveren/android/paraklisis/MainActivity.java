/*
 * Lists entries read from the colon-separated asset index/agioi.csv and opens their texts, icons
 * and other material. entries holds each index line with more than one field; refreshList copies
 * them into displayedEntries, sorts them by sortOrder and notifies the FeastListAdapter bound to
 * the list. Handlers such as ListItemClickListener, SearchListener, SortListener and
 * ChoiceListener receive this activity, and the context menu sends picks to openContent or
 * IconographyActivity, which take their data through static fields set before each startActivity.
 * Field 0 is the Greek name, field 1 the English name, field 2 the celebration date and field 5
 * the file base name.
 */
package com.obveren.android.paraklisis;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import handlers.ChoiceListener;
import handlers.ListItemClickListener;
import handlers.SearchListener;
import handlers.SortListener;

import app.feast.BitmapLoader;
import app.feast.DialogUtils;
import app.feast.FeastListAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Scanner;

import text.TextReader;

public class MainActivity extends AppCompatActivity {

   /**
    * Usable index lines in file order, filled once in onCreate; displayedEntries is the adapter's
    * backing list and is rebuilt from it.
    */
   public final ArrayList<String> entries = new ArrayList<>();
   public final ArrayList<String> displayedEntries = new ArrayList<>();
   public FeastListAdapter adapter;
   public static final int INITIAL_SORT = 0;
    /**
     * -1 means no sort and no checked item in the sort dialog; 0 to 3 select name ascending, name
     * descending, date ascending and date descending in refreshList.
     */
    public int sortOrder = -1;

   /**
    * Non-null while a search filter is active; onBackPressed uses it to restore the full list
    * instead of leaving.
    */
   public String filter;
   public RelativeLayout mainLayout;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
       DialogUtils.setKeepScreenOn(this, SettingsActivity.isScreenOn(this));
       try {
           String introText;
           // The lang resource selects the English or the Greek introduction; on a read error
           // TextReader.intro keeps its previous value.
           if (getResources().getString(R.string.lang).equals("en"))
               introText = TextReader.readRaw(this, R.raw.intro_en);
           else 
               introText = TextReader.readRaw(this, R.raw.intro);
           TextReader.intro = introText;
       } catch (IOException e) {
       }

      PackageInfo pInfo = null;
      try {
          // The package name comes from this class's Java package, so the lookup succeeds only if
          // it matches the installed package; on failure pInfo stays null and no first-run dialog
          // is shown.
          String myPackage = getClass().getPackage().getName();
          pInfo = getPackageManager().getPackageInfo(myPackage, PackageManager.GET_META_DATA);

      } catch (PackageManager.NameNotFoundException ex) {}
      if (pInfo != null && DialogUtils.getPreferenceFlag(this, pInfo.versionName, "ParaklisisFirst"))
          DialogUtils.showFirstRunDialog(this);

      setContentView(R.layout.main); //Use our personalized layout
       mainLayout = findViewById(R.id.main_layout);
       ListView lv = findViewById(R.id.list);
       // Child views of rows do not take focus, so taps and long presses reach the list's click
       // and context menu listeners.
       lv.setItemsCanFocus(false);
       try {
           // Keep only index lines that have more than one field
           ArrayList<String> lines = new ArrayList<>();
           String index = TextReader.readAsset(this, "index/agioi.csv");
           Scanner scanner = new Scanner(index);
           while (scanner.hasNext()) {
               String line = scanner.nextLine();
               // Lines without a colon, such as blank lines, are dropped; an exception while
               // reading leaves entries empty because lines is added only after the loop.
               if (line != null && line.split(":").length > 1) {
                   lines.add(line);
               }
           }
           entries.addAll(lines);
       } catch (Exception ignored) {}
       adapter = new FeastListAdapter(this, displayedEntries);
       lv.setAdapter(adapter);
       lv.setOnItemClickListener(new ListItemClickListener(this));
       lv.setOnCreateContextMenuListener(this);
       SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
       // The firstTime flag is cleared here on first launch and is not read anywhere else in this
       // class.
       boolean firstTime = sharedPreferences.getBoolean("firstTime", true);

       if (firstTime) {
          SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
          editor.putBoolean("firstTime", false);
          editor.apply();
       }
       // Preload the thumbnails of all entries into the adapter's bitmap cache
       int size = entries.size();
       String[] thumbnails = new String[size];
       for (int i = 0; i < size; i++) {
           if (entries.get(i).length() != 0) {
               // Paths line up with entries by index; field 5 is the base name, so base x becomes
               // thumbnails/x_t.png, and each line needs at least six fields.
               thumbnails[i] = "thumbnails/" + entries.get(i).split(":")[5] + "_t.png";
           }
       }
       BitmapLoader loader = adapter.bitmapLoader;
       for (int i = 0; i < size; i++) {
           // Loads every thumbnail synchronously while onCreate runs, storing each in the loader's
           // bitmaps map keyed by its asset path.
           Bitmap bitmap = BitmapLoader.loadAssetBitmap(loader.context, thumbnails[i]);
           loader.bitmaps.put(thumbnails[i], bitmap);
       }
       // Fills displayedEntries; with sortOrder at -1 the list keeps file order.
       refreshList();
   }

    @Override
   public void onResume() {
      super.onResume();
       DialogUtils.setKeepScreenOn(this, SettingsActivity.isScreenOn(this));
      // Settings may change while SettingsActivity is on top, so the keep-screen-on flag and
      // background are reapplied each time the activity resumes.
      if (SettingsActivity.isBlackOnWhite(this))
         mainLayout.setBackgroundColor(getResources().getColor(R.color.white));
      else
         mainLayout.setBackgroundColor(getResources().getColor(R.color.dark));
       // Redraws the visible rows without rebuilding displayedEntries.
       if (adapter != null) adapter.notifyDataSetChanged();
   }




   @Override
   public boolean onOptionsItemSelected(MenuItem item) {

      // Ids 6 to 11 match the items added in onPrepareOptionsMenu; refresh rebuilds the full list
      // in the current sort order.
      if (item.getItemId() == 6) {
         refreshList();
         
      } else if (item.getItemId() == 7) {
         AlertDialog dlgSearch = new AlertDialog.Builder(this).create();
         dlgSearch.setTitle(getResources().getString(R.string.Search));
         final EditText edtSearch = new EditText(this);
         edtSearch.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
         edtSearch.setSingleLine(true);
         edtSearch.setText("");
         dlgSearch.setView(edtSearch);
         dlgSearch.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.Search),
                 new SearchListener(this, edtSearch, dlgSearch));
         // The search is applied by SearchListener when the positive button is pressed; the dialog
         // is not shown while the activity is finishing.
         if (! isFinishing()) dlgSearch.show();
      } else if (item.getItemId() == 8) {
          ArrayList<String> items = new ArrayList<>();
          items.add(getResources().getString(R.string.Name) + " (" + getResources().getString(R.string.Ascending) + ")");
          items.add(getResources().getString(R.string.Name) + " (" + getResources().getString(R.string.Descending) + ")");
          items.add(getResources().getString(R.string.CelebrationDate) + " (" + getResources().getString(R.string.Ascending) + ")");
          items.add(getResources().getString(R.string.CelebrationDate) + " (" + getResources().getString(R.string.Descending) + ")");

         // The four labels follow the order of sortOrder values 0 to 3, and passing sortOrder
         // marks the current choice.
         CharSequence[] charSequenceItems = items.toArray(new CharSequence[0]);
         AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setTitle(getResources().getString(R.string.Sort));
         builder.setSingleChoiceItems(charSequenceItems, sortOrder, new SortListener(this));
         AlertDialog alert = builder.create();
         alert.show();

      } else if (item.getItemId() == 9) {
         Intent settingsActivity = new Intent(this,SettingsActivity.class);
         startActivity(settingsActivity);
         
      } else if (item.getItemId() == 10) {
         DialogUtils.showFirstRunDialog(this);
         
      } else if (item.getItemId() == 11) {
          // finish closes this screen and System.exit then ends the whole process, including any
          // other activities of the app.
          finish();
          System.exit(0);
         
      } else if (item.getItemId() == 12) {
         DialogUtils.showFirstRunDialog(this);
         
      }
         

      return true;
   }

   @Override
   public boolean onPrepareOptionsMenu(Menu menu) {
      // Cleared and rebuilt on every preparation so items are never added twice.
      menu.clear();
       menu.add(0, 6, 0, getResources().getString(R.string.Refresh)).setIcon(R.drawable.ic_menu_refresh);
       menu.add(0, 7, 0, getResources().getString(R.string.Search)).setIcon(android.R.drawable.ic_menu_search);
       menu.add(0, 8, 0, getResources().getString(R.string.Sort)).setIcon(android.R.drawable.ic_menu_sort_by_size);
       menu.add(0, 9, 0, getResources().getString(R.string.Settings)).setIcon(android.R.drawable.ic_menu_preferences);
       menu.add(0, 10, 0, getResources().getString(R.string.Help)).setIcon(android.R.drawable.ic_menu_help);
       menu.add(0, 11, 0, getResources().getString(R.string.Exit)).setIcon(android.R.drawable.ic_lock_power_off);

      return true;
   }
   
   @Override
   public boolean onContextItemSelected(MenuItem item) {
       AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
       // With no row info there is nothing to open, and the pick is reported as handled.
       if (info == null)
           return true;

       // Field 5 is the base name used for the content file, the thumbnail and the icon; the title
       // uses field 1 in English and field 0 otherwise.
       String filename = displayedEntries.get(info.position).split(":")[5];
       String thumbnail = "thumbnails/" + filename;
       if (filename==null) return false;
       String lang = getResources().getString(R.string.lang);
       String title = "";
       if (lang.equals("en")) title = displayedEntries.get(info.position).split(":")[1];
       else title = displayedEntries.get(info.position).split(":")[0];

       // The cases are the menu item ids. Ids 0, 1, 2 and 4 come from onCreateContextMenu.
       switch (item.getItemId()) {
           case 0: // biography
               // For biographies the language code is appended, so base x with lang en opens
               // x.bioen; a negative result from openContent means a step threw, for example on a
               // missing asset, and a toast says the item is not available.
               if (openContent(filename, ".bio" + (lang.length() > 0 ? lang : ""), thumbnail, title) < 0)
                   DialogUtils.showToast(this, getResources().getString(R.string.NotAvailable));
               break;
           case 1: // hymns
               if (openContent(filename, ".hymn", thumbnail, title) < 0)
                   DialogUtils.showToast(this, getResources().getString(R.string.NotAvailable));
               break;
           case 4: // supplicatory canon
               if (openContent(filename, ".canon", thumbnail, title) < 0)
                   DialogUtils.showToast(this, getResources().getString(R.string.NotAvailable));
               break;
           case 2: // iconography
               // The static fields are set before startActivity because IconographyActivity reads
               // them in onCreate; its share URI also uses iconName.
               IconographyActivity.iconName = filename + ".jpg";
               IconographyActivity.bitmap = BitmapLoader.loadAssetBitmap(this, IconographyActivity.iconName);
               Intent intent = new Intent(this, IconographyActivity.class);
               startActivity(intent);
               break;
           case 3: // choice list of the comma-separated values
               String lives = displayedEntries.get(info.position).split(":")[5];
               if (lives == null) {
                   DialogUtils.showToast(this, getResources().getString(R.string.NotAvailable));
               }
               else {
                   AlertDialog dialog;
                   AlertDialog.Builder builder = new AlertDialog.Builder(this);
                   // Splits field 5 at commas and keeps trimmed non-empty parts in order, so "a,
                   // b" offers a and b as choices.
                   String[] arr = lives.split(",");
                   CharSequence[] charSequenceItems = new CharSequence[arr.length];
                   int j = 0;
                   for (String s : arr) {
                       s = s.trim();
                       if (s.length() > 0)
                           charSequenceItems[j++] = s;
                   }
                   builder.setSingleChoiceItems(charSequenceItems, -1,
                           new ChoiceListener(this, charSequenceItems));
                   dialog = builder.create();
                   dialog.show();

               }
               break;
           default:
               return false;


       }
       return true;
   }

    /**
     * Builds asset names from the base name, for example x, .hymn and thumbnails/x give path
     * x.hymn and thumbnail thumbnails/x_t.png, fills ContentActivity's static fields and starts
     * it. Returns +1 on success and -1 if any step throws, in which case ContentActivity is not
     * started though fields set before the failure keep their new values.
     */
    public int openContent(String filename, String type, String thumb, String title) {
       try {
           String path = filename + type;
           String thumbnail = thumb + "_t.png";
           ContentActivity.currentPath = path;
           ContentActivity.thumbnail = BitmapLoader.loadAssetBitmap(this, thumbnail);
           // shareText holds the full asset text; reading it throws for a missing asset, which is
           // how an unavailable text ends in -1.
           ContentActivity.shareText = TextReader.readAsset(this, ContentActivity.currentPath);
           ContentActivity.subtitle = title;
           Intent intent = new Intent(this, ContentActivity.class);
           startActivity(intent);
           return +1;
       } catch (Exception ex) {
           return -1;
       }

   }
   @Override
   public void onCreateContextMenu(ContextMenu menu, View v,
           ContextMenu.ContextMenuInfo menuInfo) {

       AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
       String lang = getResources().getString(R.string.lang);
       String title = "";
       if (lang.equals("en"))
           title = displayedEntries.get(info.position).split(":")[1];
       else
           title = displayedEntries.get(info.position).split(":")[0];

       // In English the canon and hymn labels are followed by the Greek string resource in
       // brackets; biography and iconography labels are not.
       String closeBracket = "";
       if (lang.equals("en"))
           closeBracket = " (" + getResources().getString(R.string.Greek) + ")";

       menu.setHeaderTitle(title);
       // Item ids are the cases in onContextItemSelected; all share order 0, so the add order, not
       // the id, sets the display order.
       menu.add(0, 0, 0, getResources().getString(R.string.Biography));
       menu.add(0, 4, 0, getResources().getString(R.string.SupplicatoryCanon) + closeBracket);
       menu.add(0, 1, 0, getResources().getString(R.string.hymns) + closeBracket);
       menu.add(0, 2, 0, getResources().getString(R.string.Iconography));

   }

    /**
     * Orders index lines case-insensitively by the name column of the current language, field 1
     * for English and field 0 otherwise; descending negates the result.
     */
    public static final class NameComparator implements Comparator {
        public final boolean ascending;
        public final int languageIndex;

        public NameComparator(Context context, boolean ascending) {
            this.ascending = ascending;
           String lang = context.getResources().getString(R.string.lang);
           languageIndex = lang.equals("en") ? 1: 0;
        }

       @Override
       public int compare(Object o1, Object o2) {

          String name1 = ((String) o1).split( ":")[languageIndex];
          String name2 = ((String) o2).split( ":")[languageIndex];

           if (ascending)
               return name1.compareToIgnoreCase(name2);
           else
               return -1 * name1.compareToIgnoreCase(name2);
       }


    }

    /**
     * Compares field 2 as text, character by character and ignoring case; descending negates, so a
     * result of 3 becomes -3.
     */
    public static final class CelebrationDateComparator implements Comparator {
        public final boolean ascending;

        public CelebrationDateComparator(boolean ascending) {
            this.ascending = ascending;
        }

       @Override
       public int compare(Object o1, Object o2) {

          String date1 = ((String) o1).split( ":")[2];
          String date2 = ((String) o2).split( ":")[2];

           if (ascending)
               return date1.compareToIgnoreCase(date2);
           else
               return -1 * date1.compareToIgnoreCase(date2);

       }
    }

    /**
     * Lowercases both strings before normalizing, so capital accented letters first become small
     * accented ones, then tests for a substring. Example: Αγίου and αγιου both become αγιου and
     * match; an empty filter matches every name.
     */
    public boolean matchesIgnoringAccents(String name, String nameFilter) {
        return normalizeGreek(name.toLowerCase()).contains(normalizeGreek(nameFilter.toLowerCase()));
    }

    /**
     * Maps lowercase vowels with tonos to plain vowels, final sigma to sigma, and ΐ and ϋ to ι and
     * υ; capitals are not mapped, which is why callers lowercase first.
     */
    public String normalizeGreek(String s) {
        return s
            .replace("ά", "α")
            .replace("έ", "ε")
            .replace("ή", "η")
            .replace("ί", "ι")
            .replace("ό", "ο")
            .replace("ύ", "υ")
            .replace("ώ", "ω")
            .replace("ς", "σ")
            .replaceAll("ΐ", "ι")
            .replaceAll("ϋ", "υ");
    }

    @Override
   public void onBackPressed() {
     // While a filter is set, Back restores the full list and clears the filter instead of leaving
     // the screen.
     if (filter != null) {
        refreshList();
        filter = null;
     }
     else {
        super.onBackPressed();
     }

   }


    public void refreshList() {
        // Runs on the UI thread so the adapter's list is changed and notified on the thread
        // ListView expects, letting listeners on other threads call it.
        runOnUiThread(() -> {
            displayedEntries.clear();

            for (String m : entries) {
                // Repeats the more-than-one-field check made in onCreate.
                if (m.split(":").length > 1) {
                    displayedEntries.add(m);
                }
            }

            // Any sortOrder outside 0 to 3, such as the initial -1, leaves file order.
            if (sortOrder == 0) Collections.sort(displayedEntries, new NameComparator(this, true));
            else if (sortOrder == 1) Collections.sort(displayedEntries, new NameComparator(this, false));
            else if (sortOrder == 2) Collections.sort(displayedEntries, new CelebrationDateComparator(true));
            else if (sortOrder == 3) Collections.sort(displayedEntries, new CelebrationDateComparator(false));

            adapter.notifyDataSetChanged();
        });
    }

}
