/*
 * Stores match tagging data locally in SQLite: player statuses, ball possessions, one match time
 * per match and tagged actions, each row keyed by a match id. Writers build ContentValues and
 * upsert with the replace conflict policy. The plural add methods loop over the single-row ones,
 * and open one transaction of their own when the caller passes no database. Readers scan a whole
 * table and group its rows into maps keyed by match id. Every handle comes from DatabaseManager,
 * whose reference-counted acquire and release must be paired so the shared connection closes only
 * after its last user finishes.
 */
package com.velnevel.android2.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.velnevel.android2.BuildConfig;
import com.velnevel.android2.model.Action;
import com.velnevel.android2.model.BallPossession;
import com.velnevel.android2.model.PlayerStatus;
import com.velnevel.android2.model.PlayerStatusToSave;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts both as the SQLiteOpenHelper that DatabaseManager opens and as the data-access object; its
 * methods use the Context argument to reach the DatabaseManager singleton.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
	
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade, which drops all four tables, so
	 * every stored tag is lost on a version change.
	 */
	private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "s4s_db";
    
    /**
     * Primary keys are (match_id, player_id) for player statuses, (match_id, match_time) for ball
     * possessions and match_id alone for match times; tagged_actions has none.
     */
    private static final String TABLE_TAGGED_PLAYER_STATUSES = "tagged_player_statuses";
    private static final String TABLE_TAGGED_BALL_POSSESSIONS = "tagged_ball_possessions";
    private static final String TABLE_TAGGED_MATCH_TIMES = "tagged_match_times";
    private static final String TABLE_TAGGED_ACTIONS = "tagged_actions";
    
    /**
     * The read methods fetch some columns by index rather than name (3 and 4 for statuses; 2, 7
     * and 8 for actions), so the column order used in onCreate must stay as listed.
     */
    private static final String TAGGED_PLAYER_STATUSES_C1 = "match_id";
	private static final String TAGGED_PLAYER_STATUSES_C2 = "player_id";
    private static final String TAGGED_PLAYER_STATUSES_C3 = "player_status_id";
    private static final String TAGGED_PLAYER_STATUSES_C4 = "player_status_name";
    private static final String TAGGED_PLAYER_STATUSES_C5 = "player_status_color";
    
    private static final String TAGGED_BALL_POSSESSIONS_C1 = "match_id";
    private static final String TAGGED_BALL_POSSESSIONS_C2 = "match_time";
    private static final String TAGGED_BALL_POSSESSIONS_C3 = "which";
    
    private static final String TAGGED_MATCH_TIMES_C1 = "match_id";
    private static final String TAGGED_MATCH_TIMES_C2 = "match_time";
    
    private static final String TAGGED_ACTIONS_C1 = "match_id";
    private static final String TAGGED_ACTIONS_C2 = "id";
    private static final String TAGGED_ACTIONS_C3 = "name";
    private static final String TAGGED_ACTIONS_C4 = "is_goal";
    private static final String TAGGED_ACTIONS_C5 = "is_opponent";
    private static final String TAGGED_ACTIONS_C6 = "tag_time";
    private static final String TAGGED_ACTIONS_C7 = "tag_player";
    private static final String TAGGED_ACTIONS_C8 = "tag_position";
    private static final String TAGGED_ACTIONS_C9 = "display_name";
    private static final String TAGGED_ACTIONS_C10 = "from_server";
    
    private static final String TAG = DatabaseHandler.class.getSimpleName();
    
    /**
     * Despite its name this is the class's general logger; it writes at error level only when
     * BuildConfig.DEBUG is set, and ignores null.
     */
    private void logError(final String error) {
    	if (BuildConfig.DEBUG && error != null) {
    		Log.e(TAG, error);
    	}
    }

    /**
     * Opening is lazy: SQLiteOpenHelper creates or upgrades the file only when DatabaseManager
     * first calls getWritableDatabase.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    	logError("onCreate()");
        String CREATE_PLAYER_STATUSES_TABLE = 
        		"CREATE TABLE " + TABLE_TAGGED_PLAYER_STATUSES
        		+ "("
        		+ TAGGED_PLAYER_STATUSES_C1 + " INTEGER,"
        		+ TAGGED_PLAYER_STATUSES_C2 + " INTEGER,"
        		+ TAGGED_PLAYER_STATUSES_C3 + " INTEGER,"
        		+ TAGGED_PLAYER_STATUSES_C4 + " TEXT,"
        		+ TAGGED_PLAYER_STATUSES_C5 + " TEXT, "
        		+ "PRIMARY KEY (" + TAGGED_PLAYER_STATUSES_C1 + "," + TAGGED_PLAYER_STATUSES_C2 + ")"
        		+ ")";
        // Each CREATE runs in its own try block, so a failure on one table is printed and the
        // remaining tables are still created.
        try {
        	db.execSQL(CREATE_PLAYER_STATUSES_TABLE);
        } catch (SQLException e) {
        	e.printStackTrace();
        }
        
        String CREATE_BALL_POSSESSIONS_TABLE = 
        		"CREATE TABLE " + TABLE_TAGGED_BALL_POSSESSIONS
        		+ "("
        		+ TAGGED_BALL_POSSESSIONS_C1 + " INTEGER,"
        		+ TAGGED_BALL_POSSESSIONS_C2 + " INTEGER,"
        		+ TAGGED_BALL_POSSESSIONS_C3 + " INTEGER, "
        		+ "PRIMARY KEY (" + TAGGED_BALL_POSSESSIONS_C1 + "," + TAGGED_BALL_POSSESSIONS_C2 + ")"
        		+ ")";
        try {
        	db.execSQL(CREATE_BALL_POSSESSIONS_TABLE);
        } catch (SQLException e) {
        	e.printStackTrace();
        }
        
        // Keyed by match_id only, so a match keeps a single time and a later addTaggedMatchTime
        // overwrites it.
        String CREATE_MATCH_TIMES_TABLE = 
        		"CREATE TABLE " + TABLE_TAGGED_MATCH_TIMES
        		+ "("
        		+ TAGGED_MATCH_TIMES_C1 + " INTEGER,"
        		+ TAGGED_MATCH_TIMES_C2 + " INTEGER, "
        		+ "PRIMARY KEY (" + TAGGED_MATCH_TIMES_C1 + ")"
        		+ ")";
        try {
        	db.execSQL(CREATE_MATCH_TIMES_TABLE);
        } catch (SQLException e) {
        	e.printStackTrace();
        }
        
        // With no primary key, the replace policy in addTaggedAction never finds a conflict and
        // every insert adds a row; deleteTaggedActions is what removes a match's actions.
        String CREATE_ACTIONS_TABLE =
        		"CREATE TABLE " + TABLE_TAGGED_ACTIONS
        		+ "("
        		+ TAGGED_ACTIONS_C1 + " INTEGER,"
        		+ TAGGED_ACTIONS_C2 + " INTEGER,"
        		+ TAGGED_ACTIONS_C3 + " TEXT,"
        		+ TAGGED_ACTIONS_C4 + " INTEGER,"
        		+ TAGGED_ACTIONS_C5 + " INTEGER,"
        		+ TAGGED_ACTIONS_C6 + " INTEGER,"
        		+ TAGGED_ACTIONS_C7 + " INTEGER,"
        		+ TAGGED_ACTIONS_C8 + " TEXT,"
        		+ TAGGED_ACTIONS_C9 + " TEXT,"
        		+ TAGGED_ACTIONS_C10 + " INTEGER"
        		+ ")";
        try {
        	db.execSQL(CREATE_ACTIONS_TABLE);
        } catch (SQLException e) {
        	e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	logError("onUpgrade() oldVersion=" + oldVersion + "; newVersion=" + newVersion);
        
        // Data is not migrated: all four tables are dropped and then rebuilt empty by onCreate.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TAGGED_PLAYER_STATUSES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TAGGED_BALL_POSSESSIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TAGGED_MATCH_TIMES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TAGGED_ACTIONS);
 
        onCreate(db);
    }

    /**
     * Deletes rows but keeps the tables. Each clear acquires and releases on its own, so with no
     * other holder the database is opened and closed four times; a null context returns before
     * touching anything.
     */
    public void wipeDatabase(final Context context) {
    	logError("wipeDatabase()");
    	if (context == null) {
    		return;
    	}
    	clearTaggedPlayerStatusesTable(context);
    	clearTaggedBallPossessionsTable(context);
    	clearTaggedMatchTimesTable(context);
    	clearTaggedActionsTable(context);
    }
    
    /**
     * A null where clause deletes every row; an SQLiteException is logged and release still runs,
     * keeping the open count balanced.
     */
    private void clearTaggedPlayerStatusesTable(final Context context) {
    	SQLiteDatabase db = DatabaseManager.getInstance(context).acquire();
    	try {
    		db.delete(TABLE_TAGGED_PLAYER_STATUSES, null, null);
    	} catch (SQLiteException e) {
    		logError("Unable to delete TABLE_TAGGED_PLAYER_STATUSES table");
    	}
        DatabaseManager.getInstance(context).release();
    }
    
    private void clearTaggedBallPossessionsTable(final Context context) {
    	SQLiteDatabase db = DatabaseManager.getInstance(context).acquire();
    	try {
    		db.delete(TABLE_TAGGED_BALL_POSSESSIONS, null, null);
    	} catch (SQLiteException e) {
    		logError("Unable to delete TABLE_TAGGED_BALL_POSSESSIONS table");
    	}
        DatabaseManager.getInstance(context).release();
    }
    
    private void clearTaggedMatchTimesTable(final Context context) {
    	SQLiteDatabase db = DatabaseManager.getInstance(context).acquire();
    	try {
    		db.delete(TABLE_TAGGED_MATCH_TIMES, null, null);
    	} catch (SQLiteException e) {
    		logError("Unable to delete TABLE_TAGGED_MATCH_TIMES table");
    	}
        DatabaseManager.getInstance(context).release();
    }
    
    private void clearTaggedActionsTable(final Context context) {
    	SQLiteDatabase db = DatabaseManager.getInstance(context).acquire();
    	try {
    		db.delete(TABLE_TAGGED_ACTIONS, null, null);
    	} catch (SQLiteException e) {
    		logError("Unable to delete TABLE_TAGGED_ACTIONS table");
    	}
        DatabaseManager.getInstance(context).release();
    }
    
    /**
     * When db is null this method opens its own transaction so all rows commit together, then
     * releases; when a db is passed, the caller owns both the transaction and the release. Entries
     * that addTaggedPlayerStatus rejects (null, or without a player id) are skipped, and its
     * return values are not collected.
     */
    public void addTaggedPlayerStatuses(final Context context, final Long matchId, final List<PlayerStatusToSave> playerStatusToSaves, SQLiteDatabase db) {
    	logError("addTaggedPlayerStatuses() matchId=" + matchId + "; objects size=" + (playerStatusToSaves != null ? playerStatusToSaves.size() : "null"));
    	if (matchId == null || playerStatusToSaves == null) {
    		return;
    	}
    	boolean needDbClose = false;
    	if (db == null) {
    		db = DatabaseManager.getInstance(context).acquire();
    		db.beginTransaction();
    		needDbClose = true;
    	}
    	for (PlayerStatusToSave playerStatusToSave : playerStatusToSaves) {
    		addTaggedPlayerStatus(context, playerStatusToSave, matchId, db);
    	}
    	logError("addTaggedPlayerStatuses() success added for matchId=" + matchId);
    	// Calling setTransactionSuccessful before endTransaction is what makes the transaction
    	// commit instead of rolling back.
    	if (needDbClose) {
    		db.setTransactionSuccessful();
    	    db.endTransaction();
    	    DatabaseManager.getInstance(context).release();
    	}
    }
    
    /**
     * Returns 1 for a stored or deleted row and -1 for rejected input or a failed insert. A status
     * that is null or has no id means the player has no status, so the (match, player) row is
     * removed instead.
     */
    public int addTaggedPlayerStatus(final Context context, final PlayerStatusToSave playerStatusToSave, final Long matchId, SQLiteDatabase db) {
    	logError("addTaggedPlayerStatus()");
    	if (context == null || playerStatusToSave == null || playerStatusToSave.getPlayerId() == null || matchId == null) {
    		return -1;
    	}
    	if (playerStatusToSave.getPlayerStatus() == null || playerStatusToSave.getPlayerStatus().getId() == null) {
    		// The delete acquires its own handle from DatabaseManager rather than using db; while
    		// the open count is above zero that is the same shared database.
    		deleteTaggedPlayerStatus(context, matchId, playerStatusToSave.getPlayerId());
    		return 1;
    	}
    	boolean needDbClose = false;
    	if (db == null) {
    		db = DatabaseManager.getInstance(context).acquire();
    		needDbClose = true;
    	}
    	ContentValues values = new ContentValues();
        values.put(TAGGED_PLAYER_STATUSES_C1, matchId);
        values.put(TAGGED_PLAYER_STATUSES_C2, playerStatusToSave.getPlayerId());
        values.put(TAGGED_PLAYER_STATUSES_C3, playerStatusToSave.getPlayerStatus().getId());
        values.put(TAGGED_PLAYER_STATUSES_C4, playerStatusToSave.getPlayerStatus().getName());
        values.put(TAGGED_PLAYER_STATUSES_C5, playerStatusToSave.getPlayerStatus().getColor());
        int result = -1; 
        try {
        	// Replace on the (match_id, player_id) key makes this an upsert: tagging player 5 in
        	// match 7 twice leaves one row holding the latest status. result becomes 1 once the
        	// call returns without an exception.
        	db.insertWithOnConflict(TABLE_TAGGED_PLAYER_STATUSES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        	result = 1;
        	logError("Tagged player status object inserted");
        } catch (Exception e) {
        	result = -1;
        	logError("Unable to add or update tagged player status object");
        }
        if (needDbClose) {
        	DatabaseManager.getInstance(context).release();
        }
    	return result;
    }
    
    /**
     * Groups every row by match id: rows (7, player 3), (7, player 5), (9, player 3) give {7: [3,
     * 5], 9: [3]}. Rows with a null match id are dropped, and an empty table or a failed query
     * yields an empty map.
     */
    public Map<Long, ArrayList<PlayerStatusToSave>> getTaggedPlayerStatuses(final Context context) {
    	logError("getTaggedPlayerStatuses()");
    	Map<Long, ArrayList<PlayerStatusToSave>> result = new HashMap<Long, ArrayList<PlayerStatusToSave>>();
    	SQLiteDatabase db = DatabaseManager.getInstance(context).acquire();
        Cursor cursor = null;
        try {
        	final String query = "SELECT  * FROM " + TABLE_TAGGED_PLAYER_STATUSES;
        	cursor = db.rawQuery(query, null);
        } catch (Exception e){
        	e.printStackTrace();
        }
        if (cursor != null) {
        	if (cursor.moveToFirst()) {
                do {
                	PlayerStatusToSave playerStatusToSave = new PlayerStatusToSave();
                	playerStatusToSave.setPlayerId(getLongColumn(cursor, TAGGED_PLAYER_STATUSES_C2));
                	PlayerStatus playerStatus = new PlayerStatus();
                	playerStatus.setId(getLongColumn(cursor, TAGGED_PLAYER_STATUSES_C3));
                	// Name and color are read by positions 3 and 4, which match the CREATE TABLE
                	// column order.
                	playerStatus.setName(cursor.getString(3));
                	playerStatus.setColor(cursor.getString(4));
                	playerStatusToSave.setPlayerStatus(playerStatus);
                	final Long matchId = getLongColumn(cursor, TAGGED_PLAYER_STATUSES_C1);
                	if (matchId != null) {
                		ArrayList<PlayerStatusToSave> list = result.get(matchId);
                    	if (list == null) {
                    		list = new ArrayList<PlayerStatusToSave>();
                    	}
                    	list.add(playerStatusToSave);
                    	// put runs on every row, storing a newly created list or rewriting an
                    	// existing one with itself.
                    	result.put(matchId, list);
                	}
                } while (cursor.moveToNext());
            }
        	cursor.close();
        }
        DatabaseManager.getInstance(context).release();
        logError("getTaggedPlayerStatuses() size=" + result.size());
        return result;
    }
    
    /**
     * Removes at most one row, since match_id and player_id together form the primary key; both
     * ids are bound as strings.
     */
    public void deleteTaggedPlayerStatus(final Context context, final Long matchId, final Long playerId) {
    	logError("deleteTaggedPlayerStatus() matchId=" + matchId + "; playerId=" + playerId);
    	if (context == null || matchId == null || playerId == null) {
    		return;
    	}
        SQLiteDatabase db = DatabaseManager.getInstance(context).acquire();
        try {
        	db.delete(TABLE_TAGGED_PLAYER_STATUSES, TAGGED_PLAYER_STATUSES_C1 + " == ? AND " + TAGGED_PLAYER_STATUSES_C2 + " == ?",
        			new String[] {Long.toString(matchId), Long.toString(playerId)});
        	logError("Success delete tagged player status by matchId=" + matchId + "; playerId=" + playerId);
        } catch (SQLiteException sqLiteException) {
        	logError("Unable to delete tagged player status by matchId=" + matchId + "; playerId=" + playerId);
        }
        DatabaseManager.getInstance(context).release();
    }
    
    /**
     * Follows the same transaction rule as addTaggedPlayerStatuses. Each entry of the possession
     * map, from match time to which, becomes one row; a null or empty map still commits an empty
     * transaction when this method owns it.
     */
    public void addTaggedBallPossessions(final Context context, final Long matchId, final BallPossession ballPossession, SQLiteDatabase db) {
    	logError("addTaggedBallPossessions() matchId=" + matchId + "; object=" + (ballPossession != null ? "ok" : "null"));
    	if (matchId == null || ballPossession == null) {
    		return;
    	}
    	boolean needDbClose = false;
    	if (db == null) {
    		db = DatabaseManager.getInstance(context).acquire();
    		db.beginTransaction();
    		needDbClose = true;
    	}
    	if (ballPossession.getBallPossessions() != null && ballPossession.getBallPossessions().size() > 0) {
    		for (Map.Entry<Integer, Integer> entry : ballPossession.getBallPossessions().entrySet()) {
    			addTaggedBallPossession(context, matchId, entry.getKey(), entry.getValue(), db);
    		}
    	}
    	logError("addTaggedBallPossessions() success added for matchId=" + matchId);
    	if (needDbClose) {
    		db.setTransactionSuccessful();
    	    db.endTransaction();
    	    DatabaseManager.getInstance(context).release();
    	}
    }
    
    /**
     * Returns 1 or -1 like addTaggedPlayerStatus. Replace on (match_id, match_time) keeps one
     * value per instant: storing which=1 and then which=2 at time 30 for match 7 leaves 2.
     */
    public int addTaggedBallPossession(final Context context, final Long matchId, final Integer matchTime, final Integer which, SQLiteDatabase db) {
    	logError("addTaggedBallPossession()");
    	if (context == null || matchId == null || matchTime == null || which == null) {
    		return -1;
    	}
    	boolean needDbClose = false;
    	if (db == null) {
    		db = DatabaseManager.getInstance(context).acquire();
    		needDbClose = true;
    	}
    	ContentValues values = new ContentValues();
        values.put(TAGGED_BALL_POSSESSIONS_C1, matchId);
        values.put(TAGGED_BALL_POSSESSIONS_C2, matchTime);
        values.put(TAGGED_BALL_POSSESSIONS_C3, which);
        int result = -1; 
        try {
        	db.insertWithOnConflict(TABLE_TAGGED_BALL_POSSESSIONS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        	result = 1;
        	logError("Tagged ball possession inserted");
        } catch (Exception e) {
        	result = -1;
        	logError("Unable to add or update tagged ball possession");
        }
        if (needDbClose) {
        	DatabaseManager.getInstance(context).release();
        }
    	return result;
    }
    
    /**
     * Rows are sorted by match_time ascending across all matches, so each BallPossession receives
     * its entries in increasing time order; a row with a null match id is skipped.
     */
    public Map<Long, BallPossession> getTaggedBallPossessions(final Context context) {
    	logError("getTaggedBallPossessions()");
    	Map<Long, BallPossession> result = new HashMap<Long, BallPossession>();
    	SQLiteDatabase db = DatabaseManager.getInstance(context).acquire();
        Cursor cursor = null;
        try {
        	final String query = "SELECT  * FROM " + TABLE_TAGGED_BALL_POSSESSIONS + " ORDER BY " + TAGGED_BALL_POSSESSIONS_C2 + " ASC"; 
        	cursor = db.rawQuery(query, null);
        } catch (Exception e){
        	e.printStackTrace();
        }
        if (cursor != null) {
        	if (cursor.moveToFirst()) {
                do {
                	final Long matchId = getLongColumn(cursor, TAGGED_BALL_POSSESSIONS_C1);
                	if (matchId != null) {
                		BallPossession ballPossession = result.get(matchId);
                    	if (ballPossession == null) {
                    		ballPossession = new BallPossession();
                    	}
                    	// Null match_time or which values come back from getIntegerColumn as null
                    	// and are passed to addBallPossession unchanged.
                    	ballPossession.addBallPossession(getIntegerColumn(cursor, TAGGED_BALL_POSSESSIONS_C2), getIntegerColumn(cursor, TAGGED_BALL_POSSESSIONS_C3));
                    	result.put(matchId, ballPossession);
                	}
                } while (cursor.moveToNext());
            }
        	cursor.close();
        }
        DatabaseManager.getInstance(context).release();
        logError("getTaggedBallPossessions() found=" + (result.size() > 0 ? "true" : "false"));
        return result;
    }
    
    /**
     * Maps each match id to its stored time; a null time column is kept as a null value under its
     * match id.
     */
    public Map<Long, Long> getTaggedMatchTimes(final Context context) {
    	logError("getTaggedMatchTime()");
    	Map<Long, Long> result = new HashMap<Long, Long>();
    	SQLiteDatabase db = DatabaseManager.getInstance(context).acquire();
        Cursor cursor = null;
        try {
        	final String query = "SELECT  * FROM " + TABLE_TAGGED_MATCH_TIMES; 
        	cursor = db.rawQuery(query, null);
        } catch (Exception e){
        	e.printStackTrace();
        }
        if (cursor != null) {
        	if (cursor.moveToFirst()) {
                do {
                	final Long matchId = getLongColumn(cursor, TAGGED_MATCH_TIMES_C1);
                	final Long matchTime = getLongColumn(cursor, TAGGED_MATCH_TIMES_C2);
                	if (matchId != null) {
                		result.put(matchId, matchTime);
                	}
                } while (cursor.moveToNext());
            }
        	cursor.close();
        }
        DatabaseManager.getInstance(context).release();
        logError("getTaggedMatchTime() found=" + (result.size() > 0 ? "true" : "false"));
        return result;
    }
    
    /**
     * Replace on the match_id key overwrites any earlier time for the match: saving 120 and then
     * 300 for match 7 leaves 300.
     */
    public int addTaggedMatchTime(final Context context, final Long matchId, final Long matchTime, SQLiteDatabase db) {
    	logError("addTaggedBallPossession()");
    	if (context == null || matchId == null || matchTime == null) {
    		return -1;
    	}
    	boolean needDbClose = false;
    	if (db == null) {
    		db = DatabaseManager.getInstance(context).acquire();
    		needDbClose = true;
    	}
    	ContentValues values = new ContentValues();
        values.put(TAGGED_MATCH_TIMES_C1, matchId);
        values.put(TAGGED_MATCH_TIMES_C2, matchTime);
        int result = -1; 
        try {
        	db.insertWithOnConflict(TABLE_TAGGED_MATCH_TIMES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        	result = 1;
        	logError("Tagged match time inserted");
        } catch (Exception e) {
        	result = -1;
        	logError("Unable to add or update tagged match time");
        }
        if (needDbClose) {
        	DatabaseManager.getInstance(context).release();
        }
    	return result;
    }
    
    /**
     * Uses the same transaction ownership as addTaggedPlayerStatuses; actions without an id are
     * rejected by addTaggedAction and skipped.
     */
    public void addTaggedActions(final Context context, final Long matchId, final ArrayList<Action> actions, SQLiteDatabase db) {
    	logError("addTaggedActions() matchId=" + matchId + "; objects size=" + (actions != null ? actions.size() : "null"));
    	if (matchId == null || actions == null) {
    		return;
    	}
    	boolean needDbClose = false;
    	if (db == null) {
    		db = DatabaseManager.getInstance(context).acquire();
    		db.beginTransaction();
    		needDbClose = true;
    	}
    	for (Action action : actions) {
    		addTaggedAction(context, action, matchId, db);
    	}
    	logError("addTaggedActions() success added for matchId=" + matchId);
    	if (needDbClose) {
    		db.setTransactionSuccessful();
    	    db.endTransaction();
    	    DatabaseManager.getInstance(context).release();
    	}
    }
    
    /**
     * Returns 1 or -1. Every Action field is written, nulls included, and because the table has no
     * key each successful call appends a new row.
     */
    public int addTaggedAction(final Context context, final Action action, final Long matchId, SQLiteDatabase db) {
    	logError("addTaggedPlayerStatus()");
    	if (context == null || action == null || action.getId() == null || matchId == null) {
    		return -1;
    	}
    	boolean needDbClose = false;
    	if (db == null) {
    		db = DatabaseManager.getInstance(context).acquire();
    		needDbClose = true;
    	}
    	ContentValues values = new ContentValues();
        values.put(TAGGED_ACTIONS_C1, matchId);
        values.put(TAGGED_ACTIONS_C2, action.getId());
        values.put(TAGGED_ACTIONS_C3, action.getName());
        values.put(TAGGED_ACTIONS_C4, action.getIsGoal());
        values.put(TAGGED_ACTIONS_C5, action.getIsOpponent());
        values.put(TAGGED_ACTIONS_C6, action.getTagTimeInSeconds());
        values.put(TAGGED_ACTIONS_C7, action.getTagPlayerId());
        values.put(TAGGED_ACTIONS_C8, action.getTagPlayerPosition());
        values.put(TAGGED_ACTIONS_C9, action.getDisplayName());
        values.put(TAGGED_ACTIONS_C10, action.getFromServer());
        int result = -1; 
        try {
        	db.insertWithOnConflict(TABLE_TAGGED_ACTIONS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        	result = 1;
        	logError("Tagged action object inserted");
        } catch (Exception e) {
        	result = -1;
        	logError("Unable to add or update tagged action object");
        }
        if (needDbClose) {
        	DatabaseManager.getInstance(context).release();
        }
    	return result;
    }
 
    /**
     * Deletes every action row for the match; a null context or match id does nothing.
     */
    public void deleteTaggedActions(final Context context, final Long matchId) {
    	logError("deleteTaggedActions() matchId=" + matchId);
    	if (context == null || matchId == null) {
    		return;
    	}
        SQLiteDatabase db = DatabaseManager.getInstance(context).acquire();
        try {
        	db.delete(TABLE_TAGGED_ACTIONS, TAGGED_ACTIONS_C1 + " == ?", new String[] {Long.toString(matchId)});
        	logError("Success delete tagged actions by matchId=" + matchId);
        } catch (SQLiteException sqLiteException) {
        	logError("Unable to delete tagged actions by matchId=" + matchId);
        }
        DatabaseManager.getInstance(context).release();
    }
    
    /**
     * Sorted by tag_time ascending, so each match's list follows tag time; SQLite places null tag
     * times first.
     */
    public Map<Long, ArrayList<Action>> getTaggedActions(final Context context) {
    	logError("getTaggedActions()");
    	Map<Long, ArrayList<Action>> result = new HashMap<Long, ArrayList<Action>>();
    	SQLiteDatabase db = DatabaseManager.getInstance(context).acquire();
        Cursor cursor = null;
        try {
        	final String query = "SELECT  * FROM " + TABLE_TAGGED_ACTIONS + " ORDER BY " + TAGGED_ACTIONS_C6 + " ASC";
        	cursor = db.rawQuery(query, null);
        } catch (Exception e){
        	e.printStackTrace();
        }
        if (cursor != null) {
        	if (cursor.moveToFirst()) {
                do {
                	final Long matchId = getLongColumn(cursor, TAGGED_ACTIONS_C1);
                	if (matchId != null) {
                		ArrayList<Action> list = result.get(matchId);
                    	if (list == null) {
                    		list = new ArrayList<Action>();
                    	}
                    	Action action = new Action();
                    	action.setId(getLongColumn(cursor, TAGGED_ACTIONS_C2));
                    	// Name, position and display name are read by indexes 2, 7 and 8, which
                    	// depend on the CREATE TABLE column order.
                    	action.setName(cursor.getString(2));
                    	action.setIsGoal(getIntegerColumn(cursor, TAGGED_ACTIONS_C4));
                    	action.setIsOpponent(getIntegerColumn(cursor, TAGGED_ACTIONS_C5));
                    	action.setTagTimeInSeconds(getLongColumn(cursor, TAGGED_ACTIONS_C6));
                    	action.setTagPlayerId(getLongColumn(cursor, TAGGED_ACTIONS_C7));
                    	action.setTagPlayerPosition(cursor.getString(7));
                    	action.setDisplayName(cursor.getString(8));
                    	action.setFromServer(getIntegerColumn(cursor, TAGGED_ACTIONS_C10));
                    	list.add(action);
                    	result.put(matchId, list);
                	}
                } while (cursor.moveToNext());
            }
        	cursor.close();
        }
        DatabaseManager.getInstance(context).release();
        logError("getTaggedActions() size=" + result.size());
        return result;
    }
    
    /**
     * Looks the column up by name on every call and returns null for a null value. If the lookup
     * or read throws, for example when the name is absent and the index is -1, the error is logged
     * even outside debug builds and null is returned.
     */
    private static Integer getIntegerColumn(final Cursor cursor, final String column) {
    	Integer result = null;
    	try {
    		if (cursor.isNull(cursor.getColumnIndex(column))) {
    			result = null;
    		} else {
    			result = cursor.getInt(cursor.getColumnIndex(column));
    		}
    	} catch (Exception e){
    		Log.e(TAG, "column " + column + " not exists. " + e.getMessage());
    		result = null;
    	}
    	return result;
    }
    
    /**
     * Same contract as getIntegerColumn but reads a long; used for ids and times.
     */
    private static Long getLongColumn(final Cursor cursor, final String column) {
    	Long result = null;
    	try {
    		if (cursor.isNull(cursor.getColumnIndex(column))) {
    			result = null;
    		} else {
    			result = cursor.getLong(cursor.getColumnIndex(column));
    		}
    	} catch (Exception e){
    		Log.e(TAG, "column " + column + " not exists. " + e.getMessage());
    		result = null;
    	}
    	return result;
    }
    
}
