/*
 * Runs the admin dashboard screen, from which five tiles and a side drawer open the app's other
 * screens. onCreate applies the theme and layout, loads a font for the labels, greets the shop by
 * the name stored in the "shopuser" preferences and blanks three stored student keys. It then
 * calls initialize() to attach the tile click handlers and sets up the drawer, whose item taps
 * arrive in onNavigationItemSelected. Every tile and most drawer items launch their screen through
 * the one shared Changeactivity intent, resetting its target class before each start.
 */
package com.eldato;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mxn.soul.flowingdrawer_core.ElasticDrawer;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;

import java.util.ArrayList;
import java.util.Random;

public class Admin_Dashboard1 extends AppCompatActivity
		implements NavigationView.OnNavigationItemSelectedListener {
	String[] reg_num,tsession;
	CoordinatorLayout coordinatorLayout;
	FlowingDrawer mDrawer;
	/**
	 * Tile and panel views; only the five looked up in onCreate are assigned, and those five must
	 * be non-null before initialize() runs.
	 */
	View dashboard,profile,student_details,doctor_details,four,one,two,three,
			syllabus,timetable,important_questions,misscall,activities, fees_list,
			generate_tokens,alert_setting,manage_tokens,patients,tokenreports, settings,enquiries,credits,credits_reports,waiting,reports_view;
	Integer[] imageId;
	Integer[] sms2s;
	TextView girls,shopname,sname,credits_text,textView;
	String[] subject_total, web;
	String girls_abs;
	View credits_view;
	int value;
	/**
	 * Private "shopuser" store: read for shop_name, written for group_name and the three cleared
	 * student keys.
	 */
	SharedPreferences prefs;
	// Progress Dialog
	ProgressDialog progressDialog2,progressDialog;
	// Creating JSON Parser object
	JSONParser jsonParser;
	String hos_name;
	String voice_spent,sms_spent,credits_value,creditss;
	String student_num[],parent_name[],son_daughter[],parent_num[],student_class[],student_class1[],student_academic_year[],student_classses[];
	String student_section[],student_section1[],student_sectiones[],student_sections[],student_sectionss[],student_classs[],student_blood[],student_name[],tname[],mobiles[],names2[];
	String student_classes[],student_num2[],student_pass[],student_photo[],student_reg_num[],student_id[],student_gender[],student_aadhar[],student_address[],student_caste[],student_date_of_birth[],student_emis[];
	String student_fees_balance[],student_fees_balance_bus[],student_fees_paid[],student_fees_paid_bus[],student_fees_terms[],student_fees_terms_bus[],student_fees_total[],student_fees_total_bus[];
	String admission_no[],random_admission[],parent_name_2[],gender[],genders[],status[],section[],section_names[],class_names[],class_namess[];
	String check_admission,check_admission_of,check_cctv,check_class,check_complaints,check_employees_list,check_exam_grades,check_exam_names,
			check_exam_timetable,check_fees_list,check_messenger,check_model_question,check_questions,check_students_list,check_subject_marks,
			check_subject_timetable,check_subjects;
	String[] breakt,breakt_from,breakt_to,bus_destination,bus_fees,bus_id,bus_route;
	String[] dates,datess,datesss,day,times,timess,employee_id,exam_name2,exam_status,fees_discount,idsub;
	String[] internal,internal_marks,marks,marks2,maximum_marks,min_markss,minimum_marks,total_markss,percentage,percentage2;
	String[] otherfees_categoty,otherfees_fees,otherfees_id,otherfees_subfees;
	String[] subjects,subjects2,subjectss;
	String[] period_id,period1,period1_from,period1_to,period2,period2_from,period2_to,period3,period3_from,period3_to,
			period4,period4_from,period4_to,period5,period5_from,period5_to,period6,period6_from,period6_to,
			period7,period7_from,period7_to,period8,period8_from,period8_to;
	String[] periods,periods_absent,periods_present,periods_class,periods_reg_num,periods_section,
			periods2,periods2_absent,periods2_present,periods3,periods3_absent,periods3_present,
			periods4,periods4_absent,periods4_present,periods5,periods5_absent,periods5_present,
			periods6,periods6_absent,periods6_present,periods7,periods7_absent,periods7_present,
			periods8,periods8_absent,periods8_present;
	String[] term1_bal,term1_bal_bus,term1_lastdate,term1_lastdate_bus,term1_paid,term1_paid_bus,term1_status,term1_status_bus,term1_total,term1_total_bus;
	String[] term2_bal,term2_bal_bus,term2_lastdate,term2_lastdate_bus,term2_paid,term2_paid_bus,term2_status,term2_status_bus,term2_total,term2_total_bus;
	String[] term3_bal,term3_bal_bus,term3_lastdate,term3_lastdate_bus,term3_paid,term3_paid_bus,term3_status,term3_status_bus,term3_total,term3_total_bus;
	String[] term4_bal,term4_bal_bus,term4_lastdate,term4_lastdate_bus,term4_paid,term4_paid_bus,term4_status,term4_status_bus,term4_total,term4_total_bus;
	String[] term5_bal,term5_bal_bus,term5_lastdate,term5_lastdate_bus,term5_paid,term5_paid_bus,term5_status,term5_status_bus,term5_total,term5_total_bus;
	String[] term6_bal,term6_bal_bus,term6_lastdate,term6_lastdate_bus,term6_paid,term6_paid_bus,term6_status,term6_status_bus,term6_total,term6_total_bus;
	String[] term7_bal,term7_bal_bus,term7_lastdate,term7_lastdate_bus,term7_paid,term7_paid_bus,term7_status,term7_status_bus,term7_total,term7_total_bus;
	String[] term8_bal,term8_bal_bus,term8_lastdate,term8_lastdate_bus,term8_paid,term8_paid_bus,term8_status,term8_status_bus,term8_total,term8_total_bus;
	ListView listview;
	String [] names,reg_nums,serial2;
	String[] reg_num2,ida,idb;
	EditText date;
	TimePicker timepicker;
	DatePicker picker;
	RecyclerView mRecyclerView;                           // Declaring RecyclerView
	RecyclerView.Adapter mAdapter;                        // Declaring Adapter For Recycler View
	RecyclerView.LayoutManager mLayoutManager;            // Declaring Layout Manager
	/**
	 * One intent reused by every tile and drawer item; each handler sets its target class before
	 * startActivity, so the last setClass always decides the screen opened.
	 */
	private Intent Changeactivity = new Intent();
	Typeface facess ;
TextView next_token_num,next_token_code,next_token_mobile,next_token_time;
	String[] serial;
	String[] tokennumber;
	String[] parent_num_2;
	String[] parent_email_1;
	String[] parent_email_2;
	ArrayList<String> tokentable,tokentable2,tokentable3,tokentable4;
 
private final Random random = new Random();
 
	private static final int POINTS_PER_CIRCLE = 8;
 
	private int bleedX = 0;
	private int bleedY = 0;
String exam_name[],exam_names[],exam_code[],session1[],session2[],emp_type[],id1[];
String tokencompleted;
	String token_date;
String tokencount;
String[] id;
	CountDownTimer timers,timerss,timersss;
	String[] codes,code,grade,grade2,grade_ids,ids,idss,idsss,doc_names,subject_codes,name;
	String[] percentages,passwords;
	String[] doc_codes,complaint_count,comclass;
	String end_date;
	int end_status=0;

	@Override
	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the views inflated from the layout pick it up.
		setTheme(R.style.bluetheme);
		setContentView(R.layout.admin_dashboard1);
		prefs = getSharedPreferences("shopuser",MODE_PRIVATE);
		// Creating JsonParser object
		jsonParser = new JSONParser();
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		coordinatorLayout = findViewById(R.id.coordinatorLayout);

        // These lookups must come before initialize() further down, which sets listeners on them;
        // an id missing from the layout would leave a field null and make initialize() throw.
        manage_tokens = findViewById(R.id.manage_tokens);
        generate_tokens = findViewById(R.id.generate_tokens);
        alert_setting = findViewById(R.id.alert_setting);
        tokenreports = findViewById(R.id.tokenreports);
        patients = findViewById(R.id.patients);

        TextView textView1 = findViewById(R.id.textView1);
        TextView textView2 = findViewById(R.id.textView2);
        TextView textView3 = findViewById(R.id.textView3);
        TextView textView4 = findViewById(R.id.textView4);
        TextView textView5 = findViewById(R.id.textView5);

		// The typeface is loaded once from the app assets and shared by the five tile labels and
		// the welcome text.
		facess = Typeface.createFromAsset(getAssets(), "font/Montserrat-Medium.ttf");
		textView1.setTypeface(facess);
		textView2.setTypeface(facess);
		textView3.setTypeface(facess);
		textView4.setTypeface(facess);
		textView5.setTypeface(facess);
		sname = findViewById(R.id.sname);
		// With no stored shop_name the default "" gives just "WELCOME ".
		sname.setText("WELCOME " + prefs.getString("shop_name", ""));
		sname.setTypeface(facess);
		// Each time the dashboard is created these three keys are reset to empty strings, so
		// screens that read them later do not see values from an earlier selection; each apply()
		// writes in the background.
		prefs.edit().putString("sreg_num","").apply();
		prefs.edit().putString("student_class","").apply();
		prefs.edit().putString("student_section","").apply();
		initialize();
		mDrawer = findViewById(R.id.drawerlayout);
		// Touch mode 1: open the drawer by swiping from the edge
		mDrawer.setTouchMode(1);
		NavigationView navigationView = findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		// The state listener only logs and changes no state, so removing it does not affect
		// navigation.
		mDrawer.setOnDrawerStateChangeListener(new ElasticDrawer.OnDrawerStateChangeListener() {
			@Override
			public void onDrawerStateChange(int oldState, int newState) {
				// State 0 is the closed drawer
				if (newState == 0) {
					Log.i("MainActivity", "Drawer STATE_CLOSED");
				}
			}
 
			@Override
			public void onDrawerSlide(float openRatio, int offsetPixels) {
				// Logged on every slide step, so a single drag writes many log lines.
				Log.i("MainActivity", "openRatio=" + openRatio + " ,offsetPixels=" + offsetPixels);
			}
 
		});
	}
 
	/**
	 * Wires the five tiles: generate_tokens opens Demo_Reminder, manage_tokens Choise_From_Three,
	 * alert_setting Tutorial, tokenreports My_Campaigns_list and patients Delivery_Reports_lists.
	 * It requires the five view fields to be assigned already, which onCreate does before calling
	 * it.
	 */
	public void initialize(){
        generate_tokens.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // setClass overwrites whatever target the shared intent held from a previous tap.
                Changeactivity.setClass(Admin_Dashboard1.this, Demo_Reminder.class);
                startActivity(Changeactivity);

            }

        });
        manage_tokens.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Changeactivity.setClass(Admin_Dashboard1.this, Choise_From_Three.class);
                startActivity(Changeactivity);

            }

        });
        alert_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

				Changeactivity.setClass(Admin_Dashboard1.this, Tutorial.class);
				startActivity(Changeactivity);

            }

        });

        tokenreports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

				Changeactivity.setClass(Admin_Dashboard1.this, My_Campaigns_list.class);
				startActivity(Changeactivity);

            }

        });
        patients.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

				Changeactivity.setClass(Admin_Dashboard1.this, Delivery_Reports_lists.class);
				startActivity(Changeactivity);

            }

        });

	}
 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar home button is handled here; every other item goes to the superclass.
		final int itemId = item.getItemId();
		if (itemId==android.R.id.home) {
			onBackPressed();
			// finish() closes the dashboard even when onBackPressed only popped the price fragment
			// from the back stack, so home always leaves this screen.
			finish();
		}
		else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
 
	/**
	 * Opens the screen of the drawer item tapped and closes the drawer. Contacts first asks for
	 * the group whose contacts it shows; Price shows the price fragment in this dashboard.
	 */
	@Override
	public boolean onNavigationItemSelected(@NonNull MenuItem item) {
		final int itemId = item.getItemId();
		// The drawer is closed first for every item, including ids that end up returning false.
		mDrawer.closeMenu();
		if (itemId == R.id.nav_contacts) {
			// The input box is built in code as the dialog's only view and captured by the button
			// listener to read the typed name.
			final EditText group = new EditText(this);
			group.setHint("Group Name");
			new AlertDialog.Builder(this).setTitle("Contacts Group").setView(group)
					.setPositiveButton("Open", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Names that are empty or only spaces, such as "  " trimming to length
							// 0, open nothing; the dialog still closes on the button tap.
							if (group.getText().toString().trim().length() > 0) {
								// The trimmed name is stored before Contacts_Lists starts, so "
								// Family " is saved as "Family" and is in place when that screen
								// reads it.
								prefs.edit().putString("group_name", group.getText().toString().trim()).apply();
								Changeactivity.setClass(Admin_Dashboard1.this, Contacts_Lists.class);
								startActivity(Changeactivity);
							}
						}
					}).setNegativeButton("Cancel", null).show();
			// Returns at once; the contacts screen starts only from the dialog button, never from
			// the shared startActivity below.
			return true;
		} else if (itemId == R.id.nav_price) {
			// add() places the fragment over the existing content instead of replacing it, and
			// each tap adds another instance; addToBackStack(null) lets Back remove it.
			getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new Admin_Activity2())
					.addToBackStack(null).commit();
			return true;
		} else if (itemId == R.id.nav_audios) {
			// These three branches only choose the target class and fall through to the shared
			// startActivity at the end.
			Changeactivity.setClass(this, Choosed_Audios_lists.class);
		} else if (itemId == R.id.nav_locations) {
			Changeactivity.setClass(this, Choosed_Maps_lists.class);
		} else if (itemId == R.id.nav_profile) {
			Changeactivity.setClass(this, Update_Profile.class);
		} else {
			// Unknown ids return false, so the navigation view leaves that item unselected.
			return false;
		}
		startActivity(Changeactivity);
		return true;
	}
	    
}
