/*
 * Shows the user's subjects from the database in a list and lets them add, edit or delete subjects
 * through dialogs. onCreate loads every subject into a static list that the nested adapter reads
 * for its row count and row contents. Each dialog's confirm handler writes to the database first,
 * then changes the list at the same position and calls updateView to refresh the rows and set the
 * activity result. The colour choices are parsed once from a resource array. The selected colour
 * is shared state: the palette listeners set it and the save handlers read it.
 */
package leslie3141.android.studious;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionButton;

import java.util.List;
import java.util.Locale;

import leslie3141.android.studious.colourpicker.ColorPickerPalette;
import leslie3141.android.studious.colourpicker.ColorPickerSwatch;
import leslie3141.android.studious.database.DatabaseHelper;
import leslie3141.android.studious.database.Subject;

public class SubjectsActivity extends AppCompatActivity {

    /**
     * Passed to setResult by updateView after any add, edit or delete, so the screen that started
     * this one can tell the subjects changed.
     */
    public static final int RESULT_SUBJECTS_CHANGED = 151;
    /**
     * The order matters: index 0 opens the edit dialog and index 1 opens the delete confirmation
     * in the switch in createOptionsDialog.
     */
    private static final String[] optionLabels = {"Edit subject", "Delete subject"};
    /**
     * Filled in onCreate before any dialog can open; both palettes draw from it.
     */
    private static int[] colourChoices;
    /**
     * Static so the static nested adapter can read it. Position i in this list is row i in the
     * ListView, so every change must keep the two aligned.
     */
    private static List<Subject> subjects;
    private DatabaseHelper databaseHelper;
    private ListView listView;
    private SubjectAdapter adapter;
    /**
     * Set by the palette listeners, reset to the first choice when the add dialog opens, and set
     * to the subject's colour when the edit dialog opens.
     */
    private int selectedColour;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_subjects);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        // The Up arrow arrives as android.R.id.home, and onOptionsItemSelected finishes the
        // activity on it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Window.setStatusBarColor exists only from Lollipop onward, so older devices keep the
        // theme default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) getWindow().setStatusBarColor(getResources().getColor(R.color.colour_primaryDark));
        databaseHelper = new DatabaseHelper(this.getApplicationContext());
        // Pull out the subjects as a list so we can resave it when it's changed
        subjects = databaseHelper.getAllSubjects();
        // The adapter reads the static subjects list, so that list must be loaded before
        // setAdapter runs.
        listView = (ListView) findViewById(R.id.list_events);
        adapter = new SubjectAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes straight into subjects, because the adapter maps row i
                // to subjects.get(i).
                createOptionsDialog(position);
            }
        });
        // Color.parseColor throws IllegalArgumentException on an unparseable entry. The array must
        // also be non-empty, because index 0 is the default colour.
        String[] colourStrings = getResources().getStringArray(R.array.colour_picker_values);
        colourChoices = new int[colourStrings.length];
        for (int i = 0; i < colourStrings.length; i++) {
            colourChoices[i] = Color.parseColor(colourStrings[i]);
        }
        selectedColour = colourChoices[0];
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setIconDrawable(getPlusDrawable());
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddSubjectDialog();
            }
        });
        // On a first run the list is empty, so the user gets a one-off hint pointing to the add
        // button.
        if (subjects.size() == 0) {
            // Prompt user to add some subjects in
            AlertDialog.Builder expl = new AlertDialog.Builder(this);
            expl.setTitle("Add some subjects!");
            expl.setMessage("To add a subject, press the + in the bottom right.");
            expl.setNeutralButton("Okay!", null);
            expl.show();
        }
    }

    // Builds the white plus icon shown on the floating action button
    public Drawable getPlusDrawable() {
        final Resources r = getResources();

        // Example: if iconSize is 24 and plusSize is 14, then plusOffset is (24-14)/2 = 5. Both
        // bars run from 5 to 19, which centres the plus in the icon.
        final float iconSize = r.getDimension(R.dimen.fab_icon_size);
        final float iconHalf = iconSize / 2f;
        final float plusSize = r.getDimension(R.dimen.fab_plus_icon_size);
        final float plusStroke = r.getDimension(R.dimen.fab_plus_icon_stroke);
        final float plusOffset = (iconSize - plusSize) / 2f;

        Shape plusShape = new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                // Horizontal bar, centred on iconHalf and plusStroke thick. With iconHalf 12 and a
                // stroke of 2 it spans y = 11 to 13.
                canvas.drawRect(plusOffset, iconHalf - plusStroke / 2, iconSize - plusOffset, iconHalf + plusStroke / 2, paint);
                // Vertical bar, the same rectangle turned on its side, crossing the horizontal one
                // at the centre.
                canvas.drawRect(iconHalf - plusStroke / 2, plusOffset, iconHalf + plusStroke / 2, iconSize - plusOffset, paint);
            }
        };

        ShapeDrawable plusDrawable = new ShapeDrawable(plusShape);
        final Paint plusPaint = plusDrawable.getPaint();
        plusPaint.setColor(Color.WHITE);
        plusPaint.setStyle(Paint.Style.FILL);
        plusPaint.setAntiAlias(true);

        return plusDrawable;
    }

    /**
     * Shows the Edit/Delete menu for the subject at a list position; that position is captured for
     * the later handlers.
     */
    public void createOptionsDialog(final int position) {
        AlertDialog.Builder optionsDialogBuilder = new AlertDialog.Builder(this);
        optionsDialogBuilder.setItems(optionLabels, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        final AlertDialog.Builder builder = new AlertDialog.Builder(SubjectsActivity.this);
                        LayoutInflater inflater = getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.dialog_newsubject, null);
                        builder.setView(dialogView);
                        builder.setTitle("Edit subject");
                        // The same Subject object is changed in place on save, so the list entry
                        // and the database row stay in step.
                        final Subject subject = subjects.get(position);
                        final EditText nameField = (EditText) dialogView.findViewById(R.id.edit_subject);
                        final EditText codeField = (EditText) dialogView.findViewById(R.id.edit_id);
                        // Preselects the subject's current colour. It stays the saved colour
                        // unless the user taps another swatch.
                        selectedColour = subject.getColour();
                        final ColorPickerPalette palette = (ColorPickerPalette) dialogView.findViewById(R.id.colour_picker);
                        final ColorPickerSwatch.OnColorSelectedListener listener = new ColorPickerSwatch.OnColorSelectedListener() {
                            public void onColorSelected(int colour) {
                                selectedColour = colour;
                                // Redraws the palette so the newly tapped colour is shown as
                                // selected.
                                palette.drawPalette(colourChoices, colour);
                            }
                        };
                        palette.init(ColorPickerPalette.SIZE_SMALL, 5, listener);
                        palette.drawPalette(colourChoices, selectedColour);
                        nameField.setText(subject.getName());
                        codeField.setText(subject.getCode());
                        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                final String name = nameField.getText().toString();
                                // Uppercasing with Locale.ENGLISH keeps locale-specific rules,
                                // such as the Turkish dotted and dotless i, from changing the
                                // code.
                                final String code = codeField.getText().toString().toUpperCase(Locale.ENGLISH);
                                subject.setName(name);
                                subject.setCode(code);
                                subject.setColour(selectedColour);
                                databaseHelper.updateSubject(subject);
                                // Removing and reinserting at the same index keeps the row in its
                                // original place after the update.
                                subjects.remove(position);
                                subjects.add(position, subject);
                                updateView();
                            }
                        });
                        builder.setNegativeButton("Cancel", null);
                        builder.show();
                        break;
                    case 1:
                        showDeleteDialog(position);
                        break;
                }
            }
        });
        optionsDialogBuilder.show();
    }

    public void showDeleteDialog(final int position) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Are you sure?");
        dialogBuilder.setMessage("Warning: This will also delete the classes, homework and exams linked to this subject");
        dialogBuilder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The progress dialog is shown and dismissed within this one click callback, so
                // the delete runs synchronously on the UI thread.
                final ProgressDialog pd = ProgressDialog.show(SubjectsActivity.this, "Deleting", null);
                Subject s = subjects.get(position);
                // Deletes by the subject's database id. The warning above tells the user that
                // linked classes, homework and exams go with it.
                databaseHelper.eradicateSubject(s.getId());
                // Removed from the list only after the database call, so the list and the stored
                // rows agree.
                subjects.remove(position);
                updateView();
                pd.dismiss();
            }
        });
        dialogBuilder.setNegativeButton("Cancel", null);
        dialogBuilder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_subjects, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true, meaning the item was handled. Only unknown items fall through to the
        // superclass result.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.item_add:
                showAddSubjectDialog();
                break;
            case android.R.id.home:
                this.finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Builds the add dialog from the same layout as the edit dialog, with empty fields and the
     * first colour preselected.
     */
    public void showAddSubjectDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_newsubject, null);
        alertBuilder.setView(dialogView);
        alertBuilder.setTitle("Add a new subject");
        final EditText subjectField = (EditText) dialogView.findViewById(R.id.edit_subject);
        final EditText idField = (EditText) dialogView.findViewById(R.id.edit_id);
        final ColorPickerPalette palette = (ColorPickerPalette) dialogView.findViewById(R.id.colour_picker);
        final ColorPickerSwatch.OnColorSelectedListener listener = new ColorPickerSwatch.OnColorSelectedListener() {
            public void onColorSelected (int colour) {
                selectedColour = colour;
                palette.drawPalette(colourChoices, colour);
            }
        };
        palette.init(ColorPickerPalette.SIZE_SMALL, 5, listener);
        // Resets the colour, because selectedColour may still hold a value left by an earlier edit
        // dialog.
        selectedColour = colourChoices[0];
        palette.drawPalette(colourChoices, colourChoices[0]);
        alertBuilder.setPositiveButton("Add", new DialogInterface.OnClickListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Add it to the database
                final String name = subjectField.getText().toString();
                final String code = idField.getText().toString().toUpperCase(Locale.ENGLISH);
                final int colour = selectedColour;
                // addSubject returns a long row id, which is narrowed to int for the Subject
                // constructor.
                final int id = (int) databaseHelper.addSubject(name, code, colour);
                Subject s = new Subject(id, name, code, colour);
                // Appended at the end, so the new subject appears as the last row.
                subjects.add(s);
                updateView();
            }
        });
        alertBuilder.setNegativeButton("Cancel", null);
        alertBuilder.show();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the database connection whenever the activity stops being visible.
        databaseHelper.closeDB();
    }

    public void updateView() {
        // notifyDataSetChanged makes the ListView call getCount and getView again, so it picks up
        // the changed list.
        listView.invalidate();
        adapter.notifyDataSetChanged();
        // Set on every change, so the result is RESULT_SUBJECTS_CHANGED even when it is called
        // more than once.
        this.setResult(RESULT_SUBJECTS_CHANGED);
    }

    /**
     * Static, so it holds no reference to the activity; the Context it keeps is used only to
     * inflate row layouts.
     */
    private static class SubjectAdapter extends BaseAdapter {

        private Context context;

        public SubjectAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return subjects.size();
        }

        @Override
        public Object getItem(int position) {
            return subjects.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every id is 0; click handling relies on the row position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when the ListView has no recycled view to reuse; a reused view
            // is simply refilled below.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                // attachToRoot is false because the ListView adds the returned row to itself.
                convertView = inflater.inflate(R.layout.listitem_subject, parent, false);
            }
            TextView subjectText = (TextView) convertView.findViewById(R.id.text_subject);
            TextView idText = (TextView) convertView.findViewById(R.id.text_id);
            ImageView colour = (ImageView) convertView.findViewById(R.id.colour_strip);
            Subject s = subjects.get(position);
            subjectText.setText(s.getName());
            idText.setText(s.getCode());
            // The colour strip is painted with the subject's stored colour value.
            colour.setBackgroundColor(s.getColour());
            return convertView;
        }
    }
}
