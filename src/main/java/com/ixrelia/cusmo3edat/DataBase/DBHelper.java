/*
 * Keeps a local Realm table of equipment rows that callers add, test for, update or delete one at
 * a time, or clear and list as a whole. Each helper opens the default instance into the shared
 * static field, runs one query or one transaction, and closes that instance in a finally block.
 * Nothing keeps eqId unique, so the single-row helpers act only on whichever match findFirst
 * returns.
 */
package com.ixrelia.cusmo3edat.DataBase;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Static helpers over the default Realm for Equipment rows. Rows are found by eqId, not by the
 * generated primary key. Every method catches and prints its own exceptions, so on failure callers
 * get the default result: false, 0 or an empty list.
 * Each method closes the instance it opened, but getAllEquipment, whose rows stay live for its
 * callers.
 */
public class DBHelper {

    /**
     * Every helper reassigns this before use, so no helper relies on a value left by another.
     * After getAllEquipment returns, it still refers to that call's open instance.
     */
    private static Realm db;

    public static void addEquipment(int eq_id, int category_id, int tool_id,
                                    int count, int is_Fixed,
                                    String image,
                                    String name) {
        try {
            // The instance is opened inside the try, so a failure to open is caught here too. The
            // null check in finally covers the first call, when db has never been set.
            db = Realm.getDefaultInstance();
            db.beginTransaction();
            // The primary key is a fresh random UUID, so calling again with the same eq_id inserts
            // a second row rather than replacing the first. Callers can use checkEquipment first
            // to avoid that.
            Equipment equipment = db.createObject(Equipment.class,
                    UUID.randomUUID().toString());
            equipment.setEqId(eq_id);
            equipment.setCategoryId(category_id);
            equipment.setToolId(tool_id);
            equipment.setCount(count);
            equipment.setIsFixed(is_Fixed);
            equipment.setImage(image);
            equipment.setName(name);
            db.commitTransaction();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public static boolean checkEquipment(int eq_id) {

        // Unlike in addEquipment, the instance is opened before the try, so only the query's
        // exceptions are caught here.
        db = Realm.getDefaultInstance();
        boolean found = false;
        try {
            Equipment equipment = db.where(Equipment.class).equalTo("eqId",
                    eq_id).findFirst();
            if (equipment != null) {
                found = true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.close();
        }
        return found;
    }

    public static void updateEquipment(final int eq_id, final int category_id,
                                       final int tool_id, final int count, final int is_Fixed,
                                       final String image,
                                       final String name) {
        db = Realm.getDefaultInstance();
        try {
            // Only the first row with this eqId is changed, and setEqId writes back the same value
            // it matched on. If no row matches, nothing is written, so this never inserts.
            final Equipment obj = db.where(Equipment.class).equalTo(
                    "eqId", eq_id).findFirst();
            if (obj != null) {

                // executeTransaction commits when execute returns and cancels the transaction if
                // it throws, so an update that fails leaves the row unchanged.
                db.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        obj.setEqId(eq_id);
                        obj.setCategoryId(category_id);
                        obj.setToolId(tool_id);
                        obj.setCount(count);
                        obj.setIsFixed(is_Fixed);
                        obj.setImage(image);
                        obj.setName(name);
                    }
                });

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.close();
        }
    }

    public static void deleteEquipment(int eq_id) {
        db = Realm.getDefaultInstance();
        try {
            Equipment equipment = db.where(Equipment.class).equalTo("eqId",
                    eq_id).findFirst();
            if (equipment != null) {
                // A transaction is begun only when none is already open, but the commit below runs
                // in either case.
                if (!db.isInTransaction()) {
                    db.beginTransaction();
                }
                equipment.deleteFromRealm();
                db.commitTransaction();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.close();
        }
    }

    public static int workType() {
        db = Realm.getDefaultInstance();
        int isFixed = 0;
        try {
            // Reads the flag of whichever row findFirst returns, with no filter or sort. An empty
            // table yields 0, the same as a row whose flag is 0.
            Equipment equipment = db.where(Equipment.class).findFirst();
            if (equipment != null) {
                isFixed = equipment.getIsFixed();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.close();
        }
        return isFixed;
    }

    public static void deleteAllFromTable() {
        db = Realm.getDefaultInstance();
        try {
            // All Equipment rows are removed in a single transaction, so on failure none of them
            // are removed.
            db.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmResults<Equipment> rows = realm.where(
                            Equipment.class).findAll();
                    rows.deleteAllFromRealm();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.close();
        }
    }

    public static List<Equipment> getAllEquipment() {
        db = Realm.getDefaultInstance();
        List<Equipment> equipmentList = new ArrayList<>();
        try {
            // The results are copied into a plain ArrayList, which the caller may modify without
            // changing the stored rows. An empty table leaves the new list empty.
            List<Equipment> equipment = db.where(Equipment.class)
                    .findAll();
            if (equipment != null) {
                if (equipment.size() > 0) {
                    equipmentList.clear();
                    equipmentList.addAll(equipment);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return equipmentList;
    }
}
