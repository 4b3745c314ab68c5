/*
 * Stores the app's tickets in a local SQLite database so they can be listed and checked in without
 * the server. open() builds the DbOpenHelper and a writable handle that every other method uses,
 * so it must run first and close() last. saveTickets writes each ticket into TC_TICKET, adds child
 * rows in TC_ANTI_FORGERY, TC_LAYOUT and TC_BEACON, and starts image downloads into the cache
 * directory. The load methods read these rows back into model objects, either grouped per showtime
 * for the list screens or as full tickets of one showtime. Check-in calls change status_code and
 * queue rows in TC_TAG; loadUnsentTags reads that queue and markTagsSent removes delivered rows.
 */
package com.brivetro.ticketn.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import api.model.Showtime;
import api.model.CustomerContact;
import api.model.OffsetPaging;
import api.model.ProductInfo;
import api.model.TicketGroup;
import api.model.TicketGroupPage;
import api.model.Venue;
import app.model3.AdmissionLimits;
import app.model3.BeaconInfo;
import app.model3.ContactInfo;
import app.model3.CustomerInfo;
import app.model3.OrderInfo;
import app.model3.Product;
import app.model3.ScreenTheme;
import app.model3.StatusResponse;
import app.model3.TicketAttribute;
import app.model3.TicketInfo;
import beacon.TagRecord;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Child tables link to TC_TICKET only through their ticket_no and id_showtime columns, with no
 * foreign keys, so each delete method clears every related table itself.
 */
public class TicketDatabase {
	/**
	 * File name that SQLiteOpenHelper uses for the database in the app's private storage.
	 */
	public static final String DB_NAME = "TICKETNDB";
	/**
	 * Raising this number makes DbOpenHelper.onUpgrade drop and recreate every table, which
	 * discards all stored tickets and unsent tags.
	 */
	public static final int DB_VERSION = 4;
	
	/**
	 * One row per ticket, with product, venue, showtime, order and design data copied flat into
	 * each row. ticket_no has no unique constraint, so saving the same ticket twice leaves two
	 * rows. Times are TEXT that the queries parse with strftime, and send_server_yn holds the
	 * string "0" or "1".
	 */
	private static final String CREATE_TICKET_TABLE = "CREATE TABLE TC_TICKET (" +
	"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
	"ticket_no TEXT, " +
	"status_code INTEGER, " +
	"order_customer_name TEXT, " +
	"order_customer_mobile TEXT, " +
	"customer_name TEXT, " +
	"customer_mobile TEXT, " +
	"product_name TEXT, " +
	"main_poster_url TEXT, " +
	"main_poster_image TEXT, " +
	"poster_url TEXT, " +
	"poster_image TEXT, " +
	"is_beacon_inspectable INTEGER, " +
	"is_inspect_key_inspectable INTEGER, " +
	"check_in_option INTEGER, " +
	"design_background_url TEXT, " +
	"design_background_image TEXT, " +
	"design_background_color TEXT, " +
	"design_templates INTEGER, " +
	"venue_name TEXT, " +
	"id_showtime INTEGER, " +
	"showtime_name TEXT, " +
	"ticket_view_type INTEGER, " +
	"admission_from_time TEXT, " +
	"admission_to_time TEXT, " +
	"admission_expire_time TEXT, " +
	"seller_organization_name TEXT, " +
	"order_time TEXT, " +
	"order_no TEXT, " +
	"id_order TEXT, " +
	"order_ticket_no TEXT, " +
	"order_sale_option INTEGER, " +
	"order_sale_option_mame TEXT, " +
	"order_sale_option_display TEXT, " +
	"seat_class TEXT, " +
	"seat_no TEXT, " +
	"sync_time_zone TEXT, " +
	"show_time_notice TEXT, " +
	"tag_time TEXT, " +
	"tag_deadline_second INTEGER, " +
	"send_server_yn TEXT);";
	
	private static final String TICKET_TABLE = "TC_TICKET";
	
	/**
	 * Anti-forgery screen themes, any number per ticket; background_data holds the cache file name
	 * that saveTickets builds, not the image content.
	 */
	private static final String CREATE_ANTI_FORGERY_TABLE = "CREATE TABLE TC_ANTI_FORGERY (" +
	"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
	"ticket_no TEXT, " +
	"id_showtime INTEGER, " +
	"anti_forgery_code INTEGER, " +
	"color TEXT, " +
	"background_url TEXT, " +
	"background_data TEXT);";
	
	private static final String ANTI_FORGERY_TABLE = "TC_ANTI_FORGERY";
	
	/**
	 * Display attributes of a ticket, one row per attribute with its name, value and colour.
	 */
	private static final String CREATE_LAYOUT_TABLE = "CREATE TABLE TC_LAYOUT (" +
	"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
	"ticket_no TEXT, " +
	"id_showtime INTEGER, " +
	"id_attribute INTEGER, " +
	"attribute_name TEXT, " +
	"value TEXT, " +
	"attribute_color TEXT);";
	
	private static final String LAYOUT_TABLE = "TC_LAYOUT";
	
	/**
	 * Beacons linked to a ticket, one row per beacon.
	 */
	private static final String CREATE_BEACON_TABLE = "CREATE TABLE TC_BEACON (" +
	"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
	"ticket_no TEXT, " +
	"id_showtime INTEGER, " +
	"id_beacon INTEGER, " +
	"beacon_type TEXT, " +
	"beacon_type_name TEXT, " +
	"beacon_uuid TEXT);";
	
	private static final String BEACON_TABLE = "TC_BEACON";
	
	/**
	 * Queue of check-in events waiting to be sent: rows are inserted with send_server_yn "0" and
	 * deleted by markTagsSent. tagShowtimeTickets always writes tag_type "2", and markTagsSent
	 * treats tag_type "1" as a per-ticket entry.
	 */
	private static final String CREATE_TAG_TABLE = "CREATE TABLE TC_TAG (" +
	"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
	"ticket_no TEXT, " +
	"beacon_uuid TEXT, " +
	"tag_type TEXT, " +
	"tag_time TEXT, " +
	"send_server_yn TEXT);";
	
	private static final String TAG_TABLE = "TC_TAG";
	
	/**
	 * Used both to build the SQLiteOpenHelper and to find the cache directory where poster and
	 * background files are kept.
	 */
	private final Context context;
	/**
	 * Both this and db stay null until open() runs; the query and update methods use db without a
	 * check, so every one of them needs open() first.
	 */
	private DbOpenHelper openHelper;
	private SQLiteDatabase db;
	
	/**
	 * Stores the context only; no database work happens until open().
	 */
	public TicketDatabase(Context context) {
		this.context = context;
	}
	
	/**
	 * Empties the ticket table and its three child tables in one transaction, then deletes cached
	 * files. TC_TAG is not touched, so queued check-ins are kept after a clear.
	 */
	public void clearAll() {
		try {
			db.beginTransaction();
			
			// With an empty where clause, SQLiteDatabase.delete removes every row, the same as
			// passing null.
			db.delete(TICKET_TABLE, "", null);
			db.delete(ANTI_FORGERY_TABLE, "", null);
			db.delete(LAYOUT_TABLE, "", null);
			db.delete(BEACON_TABLE, "", null);
			
			// Without this call endTransaction rolls all four deletes back, so a failure in any
			// one of them leaves every table as it was.
			db.setTransactionSuccessful();
		}
		catch(SQLException e) {
			
		}
		finally {
			db.endTransaction();
		}
		
		// 캐시 폴더의 "png", "json" 파일 모두 지움.
		File path = new File(context.getCacheDir().getAbsolutePath());
		// Lists only the files directly inside the cache directory; subdirectories are not
		// searched.
		File[] files = path.listFiles();
		
		int i = 0;
		
		while(i < files.length) {
			String fileName = files[i].getName();
			
			if (fileName.endsWith(".png")
					|| fileName.endsWith(".json")) {
				// 언어설정파일은 지우지 않음.
				if (!"message_lang.json".equals(fileName)) {
					// This removes the poster .png files and the _background.json files that
					// saveTickets names; message_lang.json is the only .json name exempted.
					files[i].delete();
				}
			}
			
			i++;
		}
	}
	
	/**
	 * Takes records as loadUnsentTags builds them, because each TC_TAG row is found by the id
	 * carried in the record.
	 */
	public void markTagsSent(ArrayList<TagRecord> tags) {
		
		try {
			db.beginTransaction();
			
			// Each tag row is deleted by its id. Only entry tags (tag type "1") also mark every
			// TC_TICKET row with that ticket_no as sent, as the callers do in memory.
			for (TagRecord tag : tags) {
				// 전송한 tag자료 삭제, 필요하면 관련 TC_TICKET자료 send_server_yn칸 1로 설정.
				db.delete(TAG_TABLE, "id = ?", new String[] {String.valueOf(tag.getId())});
				
				if ("1".equals(tag.getTagType())) {
					String[] whereArgs = new String[] {tag.getTicketNo()};
					
					ContentValues values = new ContentValues();
					
					values.put("send_server_yn", "1");
					
					// Writing "1" reverses the "0" that updateTicketStatus stored, so
					// loadTicketsByShowtime then reports the ticket as sent unless another unsent
					// type "1" tag for it is still queued.
					db.update(TICKET_TABLE, values, "ticket_no = ?", whereArgs);
				}
			}
			
			// All deletes and updates commit together; an SQLException rolls them all back and
			// leaves every tag queued for the next attempt.
			db.setTransactionSuccessful();
		}
		catch(SQLException e) {
			
		}
		finally {
			db.endTransaction();
		}
	}
	
	// 공연정보 하나 지우기.
	public boolean deleteShowtime(int id_showtime) {
		// Returns true when at least one TC_TICKET row had this id_showtime; child rows of the
		// same showtime are deleted in the same transaction, while TC_TAG rows, keyed only by
		// ticket_no, are left alone.
		boolean success = false;
		
		try {
			db.beginTransaction();
			
			String[] whereArgs = {String.valueOf(id_showtime)};
			
			success = db.delete(TICKET_TABLE, "id_showtime = ?", whereArgs) > 0;
			
			// Child rows carry id_showtime too, so they can be removed by showtime without first
			// looking up each ticket_no.
			db.delete(ANTI_FORGERY_TABLE, "id_showtime = ?", whereArgs);
			db.delete(LAYOUT_TABLE, "id_showtime = ?", whereArgs);
			db.delete(BEACON_TABLE, "id_showtime = ?", whereArgs);
			
			db.setTransactionSuccessful();
		}
		catch(SQLException e) {
			
		}
		finally {
			db.endTransaction();
		}
		
		return success;
	}
	
	/**
	 * Deletes each listed ticket and its child rows inside one transaction.
	 */
	public boolean deleteTickets(ArrayList<String> ticket_nos) {
		boolean success = false;
		
		try {
			db.beginTransaction();
			
			for (int i = 0; i < ticket_nos.size(); i++) {
				String[] whereArgs = {ticket_nos.get(i)};
				
				// success is overwritten on every pass, so the returned value reflects only the
				// last ticket number: for the list [A, B] where only A exists, the result is
				// false.
				if (db.delete(TICKET_TABLE, "ticket_no = ?", whereArgs) > 0) {
					success = true;
				}
				else {
					success = false;
				}
				
				db.delete(ANTI_FORGERY_TABLE, "ticket_no = ?", whereArgs);
				db.delete(LAYOUT_TABLE, "ticket_no = ?", whereArgs);
				db.delete(BEACON_TABLE, "ticket_no = ?", whereArgs);
			}
			
			db.setTransactionSuccessful();
		}
		catch(SQLException e) {
			// The return inside catch still runs the finally block, so endTransaction rolls back
			// the deletes made before the failure.
			return success;
		}
		finally {
			db.endTransaction();
		}
		
		return success;
	}
	
	
	
	// 지금 입장 가능한 시간대의 status_code 1 또는 23 티켓 수.
	public int countUsableTickets() {
		// A ticket counts when its status_code is 1 or 23 and the current local time lies between
		// admission_from_time and admission_to_time, both ends included. strftime('%s') turns the
		// stored text into seconds; text it cannot parse gives NULL, the comparison is not true
		// and the row is skipped.
		String sql = "SELECT " +
				"   COUNT(ticket_no) AS ticket_count " +
				"FROM " +
				"   TC_TICKET " +
				"WHERE " +
				"   CAST(strftime('%s', admission_from_time) AS integer) <= CAST(strftime('%s', 'now', 'localtime') AS integer) AND " +
				"   CAST(strftime('%s', admission_to_time) AS integer) >= CAST(strftime('%s', 'now', 'localtime') AS integer) AND " +
				"   (status_code = 1 OR status_code = 23)";
		
		String[] whereArgs = {};
		
		Cursor cursor = db.rawQuery(sql, whereArgs);
		
		int ticket_count = 0;
		
		// COUNT always returns one row, holding 0 on an empty table, so the loop just reads that
		// single value.
		if (cursor.moveToFirst()) {
			do {
				ticket_count = cursor.getInt(0);
			}
			while (cursor.moveToNext());
		}
		
		if (!cursor.isClosed()) {
			cursor.close();
		}
		
		return ticket_count;
	}
	
	
	
	// 지금 입장 가능한 공연 중 입장시작시간이 가장 이른 공연 id, 없으면 -1.
	public int firstUsableShowtimeId() {
		// Same admission-window and status filter as countUsableTickets, reduced to one row per
		// id_showtime and ordered by admission start, so the showtime that opens earliest comes
		// first.
		String sql = "SELECT " +
				"   id_showtime " +
				"FROM " +
				"   TC_TICKET " +
				"WHERE " +
				"   CAST(strftime('%s', admission_from_time) AS integer) <= CAST(strftime('%s', 'now', 'localtime') AS integer) AND " +
				"   CAST(strftime('%s', admission_to_time) AS integer) >= CAST(strftime('%s', 'now', 'localtime') AS integer) AND " +
				"   (status_code = 1 OR status_code = 23) " +
				"GROUP BY " +
				"   id_showtime " +
				"ORDER BY " +
				"   CAST(strftime('%s', admission_from_time) AS integer)";
		
		String[] whereArgs = {};
		
		Cursor cursor = db.rawQuery(sql, whereArgs);
		
		// Stays -1 when no ticket is inside its admission window at this moment.
		int id_showtime = -1;
		
		if (cursor.moveToFirst()) {
			do {
				id_showtime = cursor.getInt(0);
				
				// Only the first row is needed, so the loop ends after reading it.
				break;
			}
			while (cursor.moveToNext());
		}
		
		if (!cursor.isClosed()) {
			cursor.close();
		}
		
		return id_showtime;
	}
	
	
	
	/**
	 * Builds the whole ticket list page: one TicketGroup per showtime group, groups with a usable
	 * ticket first and, within each part, later showtimes first. The showtime_name returned has
	 * its dashes replaced by dots, which happens after the inner query has already parsed the
	 * dashed original into sort_time_int.
	 */
	public TicketGroupPage loadTicketPage() {
		// Three levels. AA maps statuses: 21 and 22 become 21, status 1 whose admission_to_time
		// has passed becomes 21, and anything else, 23 included, becomes 1. BB groups rows sharing
		// every display column and counts mapped status 1 as usable. The outer level sets
		// main_cell_type 2 for a group with any usable ticket, else 3; e.g. two usable groups and
		// one finished group list as the two usable ones, later showtime first, then the finished
		// one.
		String sql = "SELECT " +
				"   CASE WHEN usable_count > 0 THEN 2 ELSE 3 END AS main_cell_type, " +
				"   customer_name, " +
				"   customer_mobile, " +
				"   product_name, " +
				"   poster_url, " +
				"   poster_image, " +
				"   check_in_option, " +
				"   venue_name, " +
				"   id_showtime, " +
				"   showtime_name, " +
				"   sync_time_zone, " +
				"   ticket_count " +
				"FROM ( " +
				"  SELECT " +
				"       sort_time_int, " +
				"       customer_name, " +
				"       customer_mobile, " +
				"       product_name, " +
				"       poster_url, " +
				"       poster_image, " +
				"       check_in_option, " +
				"       venue_name, " +
				"       id_showtime, " +
				"       replace(showtime_name, '-', '.') AS showtime_name, " +
				"       sync_time_zone, " +
				"       SUM(CASE WHEN status_code = 1 THEN 1 ELSE 0 END) AS usable_count, " +
				"       SUM(CASE WHEN status_code = 1 THEN 0 ELSE 1 END) AS use_finished_count, " +
				"       SUM(1) AS ticket_count " +
				"   FROM ( " +
				"      SELECT " +
				"           CASE WHEN status_code = 21 THEN 21 " +
				"               WHEN status_code = 22 THEN 21 " +
				"               WHEN status_code = 1 AND CAST(strftime('%s', admission_to_time) AS integer) < CAST(strftime('%s', 'now', 'localtime') AS integer) THEN 21 ELSE 1 END AS status_code, " +
				"           CAST(strftime('%s', showtime_name) AS integer) AS sort_time_int, " +
				"           customer_name, " +
				"           customer_mobile, " +
				"           product_name, " +
				"           main_poster_url AS poster_url, " +
				"           main_poster_image AS poster_image, " +
				"           check_in_option, " +
				"           venue_name, " +
				"           id_showtime, " +
				"           showtime_name, " +
				"           sync_time_zone " +
				"       FROM " +
				"           TC_TICKET " +
				"   ) AA " +
				"   GROUP BY " +
				"       sort_time_int, " +
				"       customer_name, " +
				"       customer_mobile, " +
				"       product_name, " +
				"       poster_url, " +
				"       poster_image, " +
				"       check_in_option, " +
				"       venue_name, " +
				"       id_showtime, " +
				"       showtime_name, " +
				"       sync_time_zone " +
				" ) BB " +
				"ORDER BY " +
				"   CASE WHEN usable_count > 0 THEN 2 ELSE 3 END, " +
				"   sort_time_int DESC";  // 사용가능한 공연 먼저, 그 다음 사용완료 공연. 각각 공연시간이 늦은 것부터.
		
		String[] whereArgs = {};
		
		TicketGroupPage ticketGroupPage = new TicketGroupPage();
		List<TicketGroup> ticketGroups = new ArrayList<TicketGroup>();
		
		Cursor cursor = db.rawQuery(sql, whereArgs);
		
		// Today's date from the device clock in the default time zone, as yyyyMMdd, used for the
		// remaining-days count.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
		
		// Counts groups of main_cell_type 2 to decide whether the placeholder cell below is
		// needed.
		int usableGroup = 0;
		
		if (cursor.moveToFirst()) {
			do {
				TicketGroup ticketGroup = new TicketGroup();
				
				// Column 9 is the dotted showtime_name; the substring calls below expect the year
				// at 0-4, the month at 5-7 and the day at 8-10, so a shorter or differently laid
				// out value throws and ends the whole load.
				String showtimeName = cursor.getString(9);
				
				ticketGroup.setMainCellType(cursor.getInt(0));
				
				ticketGroup.setGroupType(1);
				ticketGroup.setGroupTypeName("나의티켓");
				
				ticketGroup.setSortTime(showtimeName);
				
				// A group is finished when it has no usable ticket, which is main_cell_type 3.
				ticketGroup.setFinished(cursor.getInt(0) != 2);
				
				CustomerContact customer = new CustomerContact();
				
				customer.setName(cursor.getString(1));
				customer.setMobile(cursor.getString(2));
				
				ticketGroup.setCustomer(customer);
				
				ProductInfo product = new ProductInfo();
				
				product.setName(cursor.getString(3));
				product.setPosterImage(cursor.getString(4));
				product.setPosterImageData(cursor.getString(5));
				product.setCheckinOption(cursor.getInt(6));
				
				ticketGroup.setProduct(product);
				
				Venue venue = new Venue();
				
				venue.setName(cursor.getString(7));
				
				ticketGroup.setVenue(venue);
				
				// Passes the showtime's year, month and day, then today's, to
				// AppUtil.daysBetweenDates; its result becomes the showtime's remaining-days
				// value.
				int daysBetween = AppUtil.daysBetweenDates(Integer.parseInt(showtimeName.substring(0, 4)), Integer.parseInt(showtimeName.substring(5, 7)), Integer.parseInt(showtimeName.substring(8, 10)), Integer.parseInt(today.substring(0, 4)), Integer.parseInt(today.substring(4, 6)), Integer.parseInt(today.substring(6)));
				
				Showtime showtime = new Showtime();
				
				showtime.setIdShowtime(cursor.getInt(8));
				showtime.setName(showtimeName);
				showtime.setShowRemainDays(daysBetween);
				
				ticketGroup.setShowtime(showtime);
				
				ticketGroup.setCount(cursor.getInt(11));
				
				ticketGroup.setSyncTimeZone(cursor.getString(10));
				
				// Groups built from stored rows always carry a gift-sendable count of 0.
				ticketGroup.setGiftSendableCount(0);
				
				ticketGroups.add(ticketGroup);
				
				if (cursor.getInt(0) == 2) {
					usableGroup += 1;
				}
			}
			while (cursor.moveToNext());
		}
		
		if (!cursor.isClosed()) {
			cursor.close();
		}
		
		// 사용가능한 공연 없으면 맨 앞에 빈칸 표시.
		if (usableGroup == 0) {
			// With no usable group, a bare TicketGroup with main_cell_type 1 is put at index 0, so
			// the list is never empty: three finished groups give a page of four items.
			TicketGroup ticketGroup = new TicketGroup();
			
			ticketGroup.setMainCellType(1);
			
			ticketGroups.add(0, ticketGroup);
		}
		
		ticketGroupPage.setItems(ticketGroups);
		ticketGroupPage.setCount(ticketGroups.size());
		// The result is always one page: offset, offset count and every paging value are 1 and
		// every has-flag is false, so callers see no further pages.
		ticketGroupPage.setOffset(1);
		ticketGroupPage.setLimit(10);
		ticketGroupPage.setOffsetCount(1);
		
		OffsetPaging offsetPaging = new OffsetPaging();
		
		offsetPaging.setHasFirstOffset(false);
		offsetPaging.setHasPreviousOffset(false);
		offsetPaging.setHasNextOffset(false);
		offsetPaging.setHasLastOffset(false);
		offsetPaging.setFirstOffset(1);
		offsetPaging.setPreviousOffset(1);
		offsetPaging.setNextOffset(1);
		offsetPaging.setLastOffset(1);
		offsetPaging.setCurrentOffset(1);
		
		ticketGroupPage.setPageHandle(offsetPaging);
		
		return ticketGroupPage;
	}
	
	
	// 지난 날짜의 사용완료 공연은 빼고, 공연시간이 이른 것부터 보여줌.
	public TicketGroupPage loadFilteredTicketPage() {
		// Same query as loadTicketPage except in two points: status 23 past its admission_to_time
		// also becomes 21 here, so such a group can become finished, and the final order is
		// ascending by showtime within each part.
		String sql = "SELECT " +
				"   CASE WHEN usable_count > 0 THEN 2 ELSE 3 END AS main_cell_type, " +
				"   customer_name, " +
				"   customer_mobile, " +
				"   product_name, " +
				"   poster_url, " +
				"   poster_image, " +
				"   check_in_option, " +
				"   venue_name, " +
				"   id_showtime, " +
				"   showtime_name, " +
				"   sync_time_zone, " +
				"   ticket_count " +
				"FROM ( " +
				"  SELECT " +
				"       sort_time_int, " +
				"       customer_name, " +
				"       customer_mobile, " +
				"       product_name, " +
				"       poster_url, " +
				"       poster_image, " +
				"       check_in_option, " +
				"       venue_name, " +
				"       id_showtime, " +
				"       replace(showtime_name, '-', '.') AS showtime_name, " +
				"       sync_time_zone, " +
				"       SUM(CASE WHEN status_code = 1 THEN 1 ELSE 0 END) AS usable_count, " +
				"       SUM(CASE WHEN status_code = 1 THEN 0 ELSE 1 END) AS use_finished_count, " +
				"       SUM(1) AS ticket_count " +
				"   FROM ( " +
				"      SELECT " +
				"           CASE WHEN status_code = 21 THEN 21 " +
				"               WHEN status_code = 22 THEN 21 " +
				"               WHEN (status_code = 1 OR status_code = 23) AND CAST(strftime('%s', admission_to_time) AS integer) < CAST(strftime('%s', 'now', 'localtime') AS integer) THEN 21 ELSE 1 END AS status_code, " +
				"           CAST(strftime('%s', showtime_name) AS integer) AS sort_time_int, " +
				"           customer_name, " +
				"           customer_mobile, " +
				"           product_name, " +
				"           main_poster_url AS poster_url, " +
				"           main_poster_image AS poster_image, " +
				"           check_in_option, " +
				"           venue_name, " +
				"           id_showtime, " +
				"           showtime_name, " +
				"           sync_time_zone " +
				"       FROM " +
				"           TC_TICKET " +
				"   ) AA " +
				"   GROUP BY " +
				"       sort_time_int, " +
				"       customer_name, " +
				"       customer_mobile, " +
				"       product_name, " +
				"       poster_url, " +
				"       poster_image, " +
				"       check_in_option, " +
				"       venue_name, " +
				"       id_showtime, " +
				"       showtime_name, " +
				"       sync_time_zone " +
				" ) BB " +
				"ORDER BY " +
				"   CASE WHEN usable_count > 0 THEN 2 ELSE 3 END, " +
				"   sort_time_int";
		
		String[] whereArgs = {};
		
		TicketGroupPage ticketGroupPage = new TicketGroupPage();
		List<TicketGroup> ticketGroups = new ArrayList<TicketGroup>();
		
		Cursor cursor = db.rawQuery(sql, whereArgs);
		
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
		
		if (cursor.moveToFirst()) {
			do {
				TicketGroup ticketGroup = new TicketGroup();
				
				// Finished groups whose showtime day is before today are dropped; finished groups
				// of today or later, and every usable group, are kept.
				boolean group_finished = cursor.getInt(0) != 2;
				String showtimeName = cursor.getString(9);
				
				if (group_finished) {
					// Joining the year, month and day digits gives an 8-digit yyyyMMdd number
					// comparable with today's value; a smaller number means an earlier day.
					if (Long.parseLong(showtimeName.substring(0, 4) + showtimeName.substring(5, 7) + showtimeName.substring(8, 10)) < Long.parseLong(today)) {
						continue;
					}
				}
				
				ticketGroup.setMainCellType(cursor.getInt(0));
				
				ticketGroup.setGroupType(1);
				ticketGroup.setGroupTypeName("나의티켓");
				
				ticketGroup.setSortTime(showtimeName);
				
				ticketGroup.setFinished(group_finished);
				
				CustomerContact customer = new CustomerContact();
				
				customer.setName(cursor.getString(1));
				customer.setMobile(cursor.getString(2));
				
				ticketGroup.setCustomer(customer);
				
				ProductInfo product = new ProductInfo();
				
				product.setName(cursor.getString(3));
				product.setPosterImage(cursor.getString(4));
				product.setPosterImageData(cursor.getString(5));
				product.setCheckinOption(cursor.getInt(6));
				
				ticketGroup.setProduct(product);
				
				Venue venue = new Venue();
				
				venue.setName(cursor.getString(7));
				
				ticketGroup.setVenue(venue);
				
				int daysBetween = AppUtil.daysBetweenDates(Integer.parseInt(showtimeName.substring(0, 4)), Integer.parseInt(showtimeName.substring(5, 7)), Integer.parseInt(showtimeName.substring(8, 10)), Integer.parseInt(today.substring(0, 4)), Integer.parseInt(today.substring(4, 6)), Integer.parseInt(today.substring(6)));
				
				Showtime showtime = new Showtime();
				
				showtime.setIdShowtime(cursor.getInt(8));
				showtime.setName(showtimeName);
				showtime.setShowRemainDays(daysBetween);
				
				ticketGroup.setShowtime(showtime);
				
				ticketGroup.setCount(cursor.getInt(11));
				
				ticketGroup.setSyncTimeZone(cursor.getString(10));
				
				ticketGroup.setGiftSendableCount(0);
				
				ticketGroups.add(ticketGroup);
			}
			while (cursor.moveToNext());
		}
		
		if (!cursor.isClosed()) {
			cursor.close();
		}
		
		// No placeholder is added here, so with nothing to show the page has zero items.
		ticketGroupPage.setItems(ticketGroups);
		ticketGroupPage.setCount(ticketGroups.size());
		ticketGroupPage.setOffset(1);
		ticketGroupPage.setLimit(10);
		ticketGroupPage.setOffsetCount(1);
		
		OffsetPaging offsetPaging = new OffsetPaging();
		
		offsetPaging.setHasFirstOffset(false);
		offsetPaging.setHasPreviousOffset(false);
		offsetPaging.setHasNextOffset(false);
		offsetPaging.setHasLastOffset(false);
		offsetPaging.setFirstOffset(1);
		offsetPaging.setPreviousOffset(1);
		offsetPaging.setNextOffset(1);
		offsetPaging.setLastOffset(1);
		offsetPaging.setCurrentOffset(1);
		
		ticketGroupPage.setPageHandle(offsetPaging);
		
		return ticketGroupPage;
	}
	
	
	// 서버에 아직 전송하지 않은 tag 자료.
	public ArrayList<TagRecord> loadUnsentTags() {
		// Reads every queued check-in still marked '0', keeping the row id that markTagsSent later
		// deletes by.
		ArrayList<TagRecord> tags = new ArrayList<TagRecord>();
		
		String sql = "SELECT " +
				"   id, " +
				"   ticket_no, " +
				"   beacon_uuid, " +
				"   tag_type, " +
				"   tag_time " +
				"FROM " +
				"   TC_TAG " +
				"WHERE " +
				"   send_server_yn = '0'";
		
		String[] whereArgs = {};
		
		Cursor cursor = db.rawQuery(sql, whereArgs);
		
		if (cursor.moveToFirst()) {
			do {
				TagRecord tag = new TagRecord();
				
				tag.setId(cursor.getInt(0));
				tag.setTicketNo(cursor.getString(1));
				tag.setBeaconUuid(cursor.getString(2));
				tag.setTagType(cursor.getString(3));
				tag.setTagTime(cursor.getString(4));
				
				tags.add(tag);
			}
			while (cursor.moveToNext());
		}
		
		if (!cursor.isClosed()) {
			cursor.close();
		}
		
		return tags;
	}
	
	
	/**
	 * Counts all TC_TICKET rows of one showtime, whatever their status.
	 */
	public int countTicketsForShowtime(int id_showtime) {
		String sql = "SELECT " +
				"COUNT(ticket_no) AS ticket_count " +
				"FROM " +
				"TC_TICKET " +
				"WHERE " +
				"id_showtime == " + id_showtime;
				
		String[] whereArgs = {};
		
		Cursor cursor = db.rawQuery(sql, whereArgs);
		
		int ticket_count = 0;
		
		if (cursor.moveToFirst()) {
			do {
				ticket_count = cursor.getInt(0);
			}
			while (cursor.moveToNext());
		}
		
		if (!cursor.isClosed()) {
			cursor.close();
		}
		
		return ticket_count;
	}
	
	
	/**
	 * Loads every ticket of a showtime, then fills each one with a pending-tag check, anti-forgery
	 * themes, layout attributes and beacons, one query each per ticket: 5 tickets cost 1 + 4 × 5 =
	 * 21 queries.
	 */
	public ArrayList<TicketInfo> loadTicketsByShowtime(String id_showtime) {
		String sql = "SELECT " +
				"   ticket_no, " +
				"   status_code, " +
				"   order_customer_name, " +
				"   order_customer_mobile, " +
				"   customer_name, " +
				"   customer_mobile, " +
				"   poster_url, " +
				"   poster_image, " +
				"   is_beacon_inspectable, " +
				"   is_inspect_key_inspectable, " +
				"   check_in_option, " +
				"   id_showtime, " +
				"   ticket_view_type, " +
				"   admission_from_time, " +
				"   admission_to_time, " +
				"   seller_organization_name, " +
				"   order_time, " +
				"   order_no, " +
				"   id_order, " +
				"   order_ticket_no, " +
				"   order_sale_option, " +
				"   order_sale_option_mame, " +
				"   order_sale_option_display, " +
				"   seat_class, " +
				"   seat_no, " +
				"   sync_time_zone, " +
				"   show_time_notice, " +
				"   tag_time, " +
				"   tag_deadline_second, " +
				"   send_server_yn " +
			"FROM " +
				"   TC_TICKET " +
			"WHERE " +
				"   id_showtime = ? ";
		
		// The String is bound as text; SQLite applies the INTEGER affinity of id_showtime to it,
		// so "512" matches a stored 512.
		String[] whereArgs = {String.valueOf(id_showtime)};
		
		ArrayList<TicketInfo>tickets = new ArrayList<TicketInfo>();
		
		Cursor cursor = db.rawQuery(sql, whereArgs);
		int ticket_count;
		
		if (cursor.moveToFirst()) {
			do {
				TicketInfo ticket = new TicketInfo();
				
				ticket.setTicketNo(cursor.getString(0));
				
				StatusResponse status = new StatusResponse();
				
				status.setStatusCode(cursor.getInt(1));
				
				ticket.setStatusInfo(status);
				
				CustomerInfo fromCustomer = new CustomerInfo();
				
				fromCustomer.setName(cursor.getString(2));
				fromCustomer.setMobile(cursor.getString(3));
				
				ticket.setOrderCustomer(fromCustomer);
				
				ContactInfo customer = new ContactInfo();
				
				customer.setName(cursor.getString(4));
				customer.setMobile(cursor.getString(5));
				
				ticket.setCustomer(customer);
				
				Product product = new Product();
				
				product.setPosterImage(cursor.getString(6));
				product.setPosterImageData(cursor.getString(7));
				product.setBeaconInspectable(cursor.getInt(8) == 1);
				product.setInspectKeyInspectable(cursor.getInt(9) == 1);
				product.setCheckinOption(cursor.getInt(10));
				
				ticket.setProduct(product);
				
				app.model3.Showtime showtime = new app.model3.Showtime();
				
				showtime.setIdShowtime(cursor.getInt(11));
				showtime.setTicketViewType(cursor.getInt(12));
				
				ticket.setShowtime(showtime);
				
				AdmissionLimits inspectInfo = new AdmissionLimits();
				
				inspectInfo.setAdmissionFromTime(cursor.getString(13));
				inspectInfo.setAdmissionToTime(cursor.getString(14));
				
				ticket.setInspectInfo(inspectInfo);
				
				OrderInfo order = new OrderInfo();
				
				order.setSellerOrganizationName(cursor.getString(15));
				order.setOrderTime(cursor.getString(16));
				order.setOrderNo(cursor.getString(17));
				order.setIdOrder(cursor.getString(18));
				order.setTicketNo(cursor.getString(19));
				order.setOrderSaleOption(cursor.getInt(20));
				order.setOrderSaleOptionName(cursor.getString(21));
				order.setOrderSaleOptionDisplay(cursor.getString(22));
				
				ticket.setOrder(order);
				
				ticket.setSeatClass(cursor.getString(23));
				ticket.setSeatNo(cursor.getString(24));
				ticket.setSyncTimeZone(cursor.getString(25));
				ticket.setShowtimeNotice(cursor.getString(26));
				ticket.setTagTime(cursor.getString(27));
				ticket.setTagDeadlineSecond(cursor.getInt(28));
				ticket.setSendServerYn(cursor.getString(29));
				
				tickets.add(ticket);
			}
			while (cursor.moveToNext());
		}
		
		if (!cursor.isClosed()) {
			cursor.close();
		}
		
		// The per-ticket queries run after the main cursor is closed, so only one cursor is open
		// at a time.
		for (TicketInfo ticket : tickets) {
			sql = "SELECT " +
					"   COUNT(ticket_no) AS ticket_count " +
					"FROM " +
					"   TC_TAG " +
					"WHERE " +
					"   send_server_yn = '0' AND " +
					"   tag_type = '1' AND " +
					"   ticket_no = ?";
					
			whereArgs = new String[] {String.valueOf(ticket.getTicketNo())};
			
			cursor = db.rawQuery(sql, whereArgs);
			
			ticket_count = 0;
			
			if (cursor.moveToFirst()) {
				do {
					ticket_count = cursor.getInt(0);
				}
				while (cursor.moveToNext());
			}
			
			if (!cursor.isClosed()) {
				cursor.close();
			}
			
			// An unsent type "1" tag still in the queue overrides the stored flag, so the ticket
			// reads as unsent even if its row holds "1".
			if (ticket_count > 0) {
				ticket.setSendServerYn("0");
			}
			
			// background_data is the cache file name that saveTickets stored, and it ends up in
			// BackgroundImageData.
			sql = "SELECT " +
			"anti_forgery_code, " +
			"color, " +
			"background_url, " +
			"background_data " +
			"FROM " +
			"TC_ANTI_FORGERY " +
			"WHERE " +
			"ticket_no = ?";
			
			whereArgs = new String[] {String.valueOf(ticket.getTicketNo())};
			
			cursor = db.rawQuery(sql, whereArgs);
			
			List<ScreenTheme> antiForgerys = new ArrayList<ScreenTheme>();
			
			if (cursor.moveToFirst()) {
				do {
					ScreenTheme antiForgery = new ScreenTheme();
					
					antiForgery.setAntiForgeryCode(cursor.getInt(0));
					antiForgery.setColor(cursor.getString(1));
					antiForgery.setBackgroundImage(cursor.getString(2));
					antiForgery.setBackgroundImageData(cursor.getString(3));
					
					antiForgerys.add(antiForgery);
				}
				while (cursor.moveToNext());
			}
			
			if (!cursor.isClosed()) {
				cursor.close();
			}
			
			ticket.setAntiForgerys(antiForgerys);
			
			// Layout rows come back with the "" and "#FFFFFF" defaults that saveTickets wrote in
			// place of null.
			sql = "SELECT " +
			"id_attribute, " +
			"attribute_name, " +
			"value, " +
			"attribute_color " +
			"FROM " +
			"TC_LAYOUT " +
			"WHERE " +
			"ticket_no = ?";
			
			whereArgs = new String[] {String.valueOf(ticket.getTicketNo())};
			
			cursor = db.rawQuery(sql, whereArgs);
			
			List<TicketAttribute> layouts = new ArrayList<TicketAttribute>();
			
			if (cursor.moveToFirst()) {
				do {
					TicketAttribute layout = new TicketAttribute();
					
					layout.setIdAttribute(cursor.getInt(0));
					layout.setAttributeName(cursor.getString(1));
					layout.setValue(cursor.getString(2));
					layout.setAttributeColor(cursor.getString(3));
					
					layouts.add(layout);
				}
				while (cursor.moveToNext());
			}
			
			if (!cursor.isClosed()) {
				cursor.close();
			}
			
			ticket.setLayouts(layouts);
			
			// Beacon rows are matched by ticket_no only, so each ticket gets the beacons saved
			// with it.
			sql = "SELECT " +
			"id_beacon, " +
			"beacon_type, " +
			"beacon_type_name, " +
			"beacon_uuid " +
			"FROM " +
			"TC_BEACON " +
			"WHERE " +
			"ticket_no = ?";
			
			whereArgs = new String[] {String.valueOf(ticket.getTicketNo())};
			
			cursor = db.rawQuery(sql, whereArgs);
			
			List<BeaconInfo> beacons = new ArrayList<BeaconInfo>();
			
			if (cursor.moveToFirst()) {
				do {
					BeaconInfo beacon = new BeaconInfo();
					
					beacon.setIdBeacon(cursor.getInt(0));
					beacon.setBeaconType(cursor.getInt(1));
					beacon.setBeaconTypeName(cursor.getString(2));
					beacon.setBeaconUuid(cursor.getString(3));
					
					beacons.add(beacon);
				}
				while (cursor.moveToNext());
			}
			
			if (!cursor.isClosed()) {
				cursor.close();
			}
			
			ticket.setBeacons(beacons);
		}
		
		return tickets;
	}
	
	
	// 티켓 status_code와 tag 정보를 갱신하고, 미전송이면 TC_TAG에 기록함.
	public boolean updateTicketStatus(String ticketNo, int status_code, String beaconUuid, String tagType, String tagTime, String sendServerYn) {
		// With sendServerYn "0" the ticket row must exist and a TC_TAG row is queued in the same
		// transaction; with any other value only the ticket row changes, and a missing ticket just
		// returns false.
		String[] whereArgs = {ticketNo};
		
		ContentValues values = new ContentValues();
		
		values.put("status_code", status_code);
		values.put("tag_time", tagTime);
		values.put("send_server_yn", sendServerYn);
		
		boolean success = false;
		
		try {
			db.beginTransaction();
			
			success = db.update(TICKET_TABLE, values, "ticket_no = ?", whereArgs) > 0;
			
			if ("0".equals(sendServerYn)) {
				if (!success) {
					// Throwing jumps past setTransactionSuccessful, so endTransaction also rolls
					// back the status update.
					throw new SQLException();
				}
				
				values.clear();
				
				values.put("ticket_no", ticketNo);
				values.put("beacon_uuid", beaconUuid);
				values.put("tag_type", tagType);
				values.put("tag_time", tagTime);
				values.put("send_server_yn", "0");
				
				// insert returns -1 on failure, so any value below 1 counts as a failed insert.
				if (db.insert(TAG_TABLE, null, values) < 1) {
					throw new SQLException();
				}
			}
			
			db.setTransactionSuccessful();
		}
		catch(SQLException e) {
			
		}
		finally {
			db.endTransaction();
		}
		
		return success;
	}
	
	
	// 공연정보 번호는 모든 공연티켓 같음.
	// 해당 공연의 사용가능 티켓을 한번에 status_code 23으로 설정함.
	public boolean tagShowtimeTickets(List<TicketInfo> tickets, String beaconUuid, String tagTime, String sendServerYn) {
		// The showtime is taken from the first ticket, so the list must hold at least one ticket;
		// an empty list throws before any transaction begins.
		String[] whereArgs = {String.valueOf(tickets.get(0).getShowtime().getIdShowtime())};
		
		ContentValues values = new ContentValues();
		
		values.put("status_code", 23);
		
		try {
			db.beginTransaction();
			
			// Only rows still at status 1 move to 23; rows with any other code keep it. The update
			// covers the whole showtime in the database, not only the tickets passed in.
			boolean success = db.update(TICKET_TABLE, values, "id_showtime = ? AND status_code = 1", whereArgs) > 0;
			
			if ("0".equals(sendServerYn)) {
				if (!success) {
					throw new SQLException();
				}
				
				// One tag row of type "2" is queued for every ticket in the list, including
				// tickets the update above did not change.
				for (TicketInfo ticket : tickets) {
					values.clear();
					
					values.put("ticket_no", ticket.getTicketNo());
					values.put("beacon_uuid", beaconUuid);
					values.put("tag_type", "2");
					values.put("tag_time", tagTime);
					values.put("send_server_yn", "0");
					
					if (db.insert(TAG_TABLE, null, values) < 1) {
						throw new SQLException();
					}
				}
			}
			
			db.setTransactionSuccessful();
			
			return success;
		}
		catch(SQLException e) {
			// A failed insert, or an update that changed no row while queuing was requested, rolls
			// everything back and returns false.
			return false;
		}
		finally {
			db.endTransaction();
		}
	}
	
	
	// 공연의 sync_time_zone 갱신.
	public void updateShowtimeTimeZone(int showtimeId, String timeZone) {
		// Runs outside a transaction and ignores the row count, so an unknown showtime changes
		// nothing and reports nothing.
		String[] whereArgs = {String.valueOf(showtimeId)};
		
		ContentValues values = new ContentValues();
		
		values.put("sync_time_zone", timeZone);
		
		db.update(TICKET_TABLE, values, "id_showtime = ?", whereArgs);
	}
	
	
	/**
	 * Closes the helper and the database it opened; db must not be used afterwards until open()
	 * runs again.
	 */
	public void close() {
		openHelper.close();
	}
	
	/**
	 * Inserts a batch of tickets of one showtime, all or nothing, after starting cache downloads
	 * named from the first ticket's showtime.
	 */
	public boolean saveTickets(List<TicketInfo> tickets) {
		try {
			// Scratch value reused for the layout value and colour defaults below.
			String v = "";
			
			// File names are built from id_showtime: showtime 512 gives 512_main_poster.png and
			// 512_poster.png, the same names stored in main_poster_image and poster_image below.
			// The downloads start before the transaction and are not undone if the inserts fail.
			new ImageDownloadTask(tickets.get(0).getProduct().getMainPoster(), context.getCacheDir().getAbsolutePath(), tickets.get(0).getShowtime().getIdShowtime() + "_main_poster.png").execute();
			new ImageDownloadTask(tickets.get(0).getProduct().getPosterImage(), context.getCacheDir().getAbsolutePath(), tickets.get(0).getShowtime().getIdShowtime() + "_poster.png").execute();
			
			// Anti-forgery code 3 of showtime 512 becomes 512_3_background.json, matching the
			// background_data stored for that theme below.
			for (ScreenTheme antiForgery : tickets.get(0).getAntiForgerys()) {
				new ImageDownloadTask(antiForgery.getBackgroundImage(), context.getCacheDir().getAbsolutePath(), tickets.get(0).getShowtime().getIdShowtime() + "_" + antiForgery.getAntiForgeryCode() + "_background.json").execute();
			}
			
			// The transaction begins only after the downloads are started, so the finally block
			// checks inTransaction before ending it.
			db.beginTransaction();
	
			for (TicketInfo ticket : tickets) {
				ContentValues values = new ContentValues();
				
				values.put("ticket_no", ticket.getTicketNo());
				values.put("status_code", ticket.getStatusInfo().getStatusCode());
				values.put("order_customer_name", ticket.getOrderCustomer().getName());
				values.put("order_customer_mobile", ticket.getOrderCustomer().getMobile());
				values.put("customer_name", ticket.getCustomer().getName());
				values.put("customer_mobile", ticket.getCustomer().getMobile());
				values.put("product_name", ticket.getProduct().getName());
				values.put("main_poster_url", ticket.getProduct().getMainPoster());
				values.put("main_poster_image", ticket.getShowtime().getIdShowtime() + "_main_poster.png");
				values.put("poster_url", ticket.getProduct().getPosterImage());
				values.put("poster_image", ticket.getShowtime().getIdShowtime() + "_poster.png");
				values.put("is_beacon_inspectable", ticket.getProduct().isBeaconInspectable() ? 1 : 0);
				values.put("is_inspect_key_inspectable", ticket.getProduct().isInspectKeyInspectable() ? 1 : 0);
				values.put("check_in_option", ticket.getProduct().getCheckinOption());
				values.put("design_background_url", ticket.getDesign().getBackgroundImage());
				// Stored as 512_design.png for showtime 512, following the same naming as the
				// posters.
				values.put("design_background_image", ticket.getShowtime().getIdShowtime() + "_design.png");
				values.put("design_background_color", ticket.getDesign().getBackgroundColor());
				values.put("design_templates", ticket.getDesign().getTemplates());
				values.put("venue_name", ticket.getVenue().getName());
				values.put("id_showtime", ticket.getShowtime().getIdShowtime());
				values.put("showtime_name", ticket.getShowtime().getFullName());
				values.put("ticket_view_type", ticket.getShowtime().getTicketViewType());
				values.put("admission_from_time", ticket.getInspectInfo().getAdmissionFromTime());
				values.put("admission_to_time", ticket.getInspectInfo().getAdmissionToTime());
				values.put("admission_expire_time", ticket.getInspectInfo().getAdmissionExpireTime());
				values.put("seller_organization_name", ticket.getOrder().getSellerOrganizationName());
				values.put("order_time", ticket.getOrder().getOrderTime());
				values.put("order_no", ticket.getOrder().getOrderNo());
				values.put("id_order", ticket.getOrder().getIdOrder());
				values.put("order_ticket_no", ticket.getOrder().getTicketNo());
				values.put("order_sale_option", ticket.getOrder().getOrderSaleOption());
				values.put("order_sale_option_mame", ticket.getOrder().getOrderSaleOptionName());
				values.put("order_sale_option_display", ticket.getOrder().getOrderSaleOptionDisplay());
				values.put("seat_class", ticket.getSeatClass());
				values.put("seat_no", ticket.getSeatNo());
				values.put("sync_time_zone", ticket.getSyncTimeZone());
				values.put("show_time_notice", ticket.getShowtimeNotice());
				values.put("tag_time", ticket.getTagTime());
				values.put("tag_deadline_second", ticket.getTagDeadlineSecond());
				// Status 21 or 22 counts as already reported and gets "1"; every other status, 1
				// included, starts at "0".
				values.put("send_server_yn", (ticket.getStatusInfo().getStatusCode() == 21 || ticket.getStatusInfo().getStatusCode() == 22) ? "1" : "0");
				
				// This throw reaches the catch, which returns false, and the finally block then
				// rolls back every row inserted so far.
				if (db.insert(TICKET_TABLE, null, values) < 1) {
					throw new SQLException();
				}
				
				// The same ContentValues is reused for every table; clearing it after each insert
				// keeps one table's columns out of the next table's insert, where they would be
				// unknown columns.
				values.clear();
				
				for (ScreenTheme antiForgery : ticket.getAntiForgerys()) {
					values.put("ticket_no", ticket.getTicketNo());
					values.put("id_showtime", ticket.getShowtime().getIdShowtime());
					values.put("anti_forgery_code", antiForgery.getAntiForgeryCode());
					values.put("color", antiForgery.getColor());
					values.put("background_url", antiForgery.getBackgroundImage());
					values.put("background_data", ticket.getShowtime().getIdShowtime() + "_" + antiForgery.getAntiForgeryCode() + "_background.json");
	
					if (db.insert(ANTI_FORGERY_TABLE, null, values) < 1) {
						throw new SQLException();
					}
	
					values.clear();
				}
				
				for (TicketAttribute layout : ticket.getLayouts()) {
					values.put("ticket_no", ticket.getTicketNo());
					values.put("id_showtime", ticket.getShowtime().getIdShowtime());
					values.put("id_attribute", layout.getIdAttribute());
					values.put("attribute_name", layout.getAttributeName());
					
					v = layout.getValue();
					
					if (v == null) {
						v = "";  // null로 보내지지 않도록 예방.
					}
					
					values.put("value", v);
					
					v = layout.getAttributeColor();
					
					if (v == null) {
						// A missing colour is stored as white.
						v = "#FFFFFF";
					}
					
					values.put("attribute_color", v);
	
					if (db.insert(LAYOUT_TABLE, null, values) < 1) {
						throw new SQLException();
					}
	
					values.clear();
				}
				
				for (BeaconInfo beacon : ticket.getBeacons()) {
					values.put("ticket_no", ticket.getTicketNo());
					values.put("id_showtime", ticket.getShowtime().getIdShowtime());
					values.put("id_beacon", beacon.getIdBeacon());
					values.put("beacon_type", beacon.getBeaconType());
					values.put("beacon_type_name", beacon.getBeaconTypeName());
					values.put("beacon_uuid", beacon.getBeaconUuid());
	
					if (db.insert(BEACON_TABLE, null, values) < 1) {
						throw new SQLException();
					}
					
					values.clear();
				}
			}
	
			// Reached only when every insert succeeded; endTransaction in the finally block then
			// commits.
			db.setTransactionSuccessful();
	
			return true;
		}
		catch(Exception e) {
			// Catches every exception, not only SQLException, so a null nested object in one
			// ticket also fails the whole batch.
			return false;
		}
		finally {
			// An exception before beginTransaction, such as an empty list at get(0), leaves no
			// transaction open, and endTransaction would then throw.
			if (db.inTransaction()) {
				db.endTransaction();
			}
		}
	}
	
	
	/**
	 * Creates the helper and a writable handle; getWritableDatabase runs onCreate on first use or
	 * onUpgrade when DB_VERSION has grown, and throws if the database cannot be opened. Returning
	 * this lets a caller chain construction and open.
	 */
	public TicketDatabase open() throws SQLException {
		openHelper = new DbOpenHelper(context);
		db = openHelper.getWritableDatabase();
		
		return this;
	}
	
	
	/**
	 * Supplies the schema to SQLiteOpenHelper, which calls onCreate for a new database file and
	 * onUpgrade when the stored version is lower than DB_VERSION.
	 */
	private static class DbOpenHelper extends SQLiteOpenHelper {
		DbOpenHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}
		
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			// Creates the five tables with no indexes, so every ticket_no and id_showtime lookup
			// scans its whole table.
			db.execSQL(CREATE_TICKET_TABLE);
			db.execSQL(CREATE_ANTI_FORGERY_TABLE);
			db.execSQL(CREATE_LAYOUT_TABLE);
			db.execSQL(CREATE_BEACON_TABLE);
			db.execSQL(CREATE_TAG_TABLE);
		}
		
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// There is no migration step: every table, TC_TAG included, is dropped, so stored
			// tickets and queued check-ins are lost before onCreate rebuilds the empty schema.
			db.execSQL("DROP TABLE IF EXISTS " + TICKET_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + ANTI_FORGERY_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + LAYOUT_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + BEACON_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + TAG_TABLE);
			
			onCreate(db);
		}
	}
}
