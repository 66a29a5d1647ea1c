/*
 * Keeps one last-transaction record in memory for the current reader and persists it in the Paper
 * key-value book, one stored entry per reader serial number. init must run before getInstance,
 * which otherwise throws. loadLastTransactionDataBase swaps in the stored record for a reader, or
 * an empty one. The transaction and reversal setters update memory under the instance lock and
 * then write the whole record back. clear and getSavedFailTransaction ignore the in-memory record
 * and work over every stored entry with the key prefix.
 */
package ru.fenvavo.mpos.service.transactions.data;

import io.paperdb.Paper;

import java9.util.stream.StreamSupport;

import ru.fenvavo.mpos.service.data.dynamic.objects.SavedLastTransactionData;
import ru.fenvavo.mpos.service.data.dynamic.objects.Status;

import timber.log.Timber;

public class LastTransactionHolder {

    /**
     * The reader serial number is appended to build the storage key, e.g. serial "A1" gives
     * "LastTransactionID:A1". clear and the fail-transaction scan pick out records by this prefix.
     */
    private static String LAST_TRANSACTION_DB_KEY_PREFIX = "LastTransactionID:";

    /**
     * Assigned only by init. Calling init again replaces the holder and its record with a fresh
     * empty one.
     */
    private static LastTransactionHolder instance;

    public synchronized static LastTransactionHolder getInstance() {
        if (instance == null) {
            throw new IllegalStateException("LanguageCore information holder has not been initialized!");
        }
        return instance;
    }

    public synchronized static void init() {
        instance = new LastTransactionHolder();
    }

    /**
     * Starts as an empty record and is reset to one after any load that yields nothing. The
     * accessors still check for null and then return null or skip the update.
     */
    private LastTransactionDataBase lastTransactionDataBase;

    private LastTransactionHolder() {
        createNullLastTransactionDataBase();
    }

    private void createNullLastTransactionDataBase() {
        lastTransactionDataBase = new LastTransactionDataBase();
    }

    /**
     * The stored record is looked up by readerId alone; typeReader is only logged. An empty
     * fallback record has no serial number until setInformationReader supplies it.
     */
    public synchronized void loadLastTransactionDataBase(final String typeReader, final String readerId) {
        Timber.d("loadLastTransactionDataBase inputData " + typeReader + ", " + readerId);

        // Clearing first means a read that throws leaves null rather than the previous reader's
        // record, so the fallback below takes over.
        lastTransactionDataBase = null;

        try {
            lastTransactionDataBase = Paper.book().read(LAST_TRANSACTION_DB_KEY_PREFIX + readerId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (lastTransactionDataBase == null) {
            createNullLastTransactionDataBase();
        }
    }

    /**
     * Writes only when the record carries a non-empty serial number, because the serial is part of
     * the key. Without it, changes stay in memory only. Write failures are printed and swallowed.
     */
    private void saveLastTransactionDataBase() {
        Timber.d("saveLastTransactionDataBase");
        if (lastTransactionDataBase != null) {
            if ((lastTransactionDataBase.getSerialNumberReader() != null) && (lastTransactionDataBase.getSerialNumberReader().length() > 0)) {
                try {
                    Paper.book().write(LAST_TRANSACTION_DB_KEY_PREFIX + lastTransactionDataBase.getSerialNumberReader(), lastTransactionDataBase);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The record is changed under the lock and then persisted as a whole, reader info and reversal
     * data included.
     */
    public void setLastTransaction(final SavedLastTransactionData saveLastTransactionData) {
        Timber.d("setLastTransaction");
        if (lastTransactionDataBase != null) {
            synchronized (this) {
                lastTransactionDataBase.setSavedLastTransactionData(saveLastTransactionData);
            }
            saveLastTransactionDataBase();
        }
    }

    /**
     * Changes memory only. The new serial becomes the storage key at the next transaction or
     * reversal set call.
     */
    public void setInformationReader(final String typeReader, final String readerId) {
        Timber.d("setInformationReader");
        if (lastTransactionDataBase != null) {
            synchronized (this) {
                lastTransactionDataBase.setSerialNumberReader(readerId);
                lastTransactionDataBase.setTypeReader(typeReader);
            }
        }
    }

    public synchronized SavedLastTransactionData getLastTransaction() {
        Timber.d("getLastTransaction");
        SavedLastTransactionData savedLastTransactionData = null;
        if (lastTransactionDataBase != null) {
            Timber.d("savedLastTransactionData != null");
            savedLastTransactionData = lastTransactionDataBase.getSavedLastTransactionData();
        } else {
            Timber.d("savedLastTransactionData = null");
        }
        return savedLastTransactionData;
    }

    public String getTypeReader() {
        Timber.d("getTypeReader");
        String value = null;
        if (lastTransactionDataBase != null) {
            value = lastTransactionDataBase.getTypeReader();
        }
        return value;
    }

    public String getSerialNumberReader() {
        Timber.d("getReaderId");
        String value = null;
        if (lastTransactionDataBase != null) {
            value = lastTransactionDataBase.getSerialNumberReader();
        }
        return value;
    }

    public LastReversalData getLastReversalData() {
        Timber.d("getLastReversalData");
        LastReversalData value = null;
        if (lastTransactionDataBase != null) {
            value = lastTransactionDataBase.getLastReversalData();
        }
        return value;
    }

    /**
     * Passing null removes reversal data from the record, and the removal is persisted like any
     * other change.
     */
    public void setLastReversalData(final LastReversalData lastReversalData) {
        Timber.d("setLastReversalData");
        if (lastTransactionDataBase != null) {
            synchronized (this) {
                lastTransactionDataBase.setLastReversalData(lastReversalData);
            }
            saveLastTransactionDataBase();
        }
    }

    /**
     * Deletes the stored records of every reader but leaves the in-memory record as it is, so a
     * later set call writes it back.
     */
    public void clear() {
        Timber.d("clear");
        try {
            StreamSupport.stream(Paper.book().getAllKeys())
                    .filter(k -> k.startsWith(LAST_TRANSACTION_DB_KEY_PREFIX)).forEach(Paper.book()::delete);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isExistFailTransaction() {
        return getSavedFailTransaction() != null;
    }

    /**
     * Scans the stored records of all readers, not just the loaded one, and returns the first
     * saved transaction that is in process and accepts reversal. With no match, orElseThrow
     * throws; that is caught and logged, so the result is null. Read or cast failures end the same
     * way.
     */
    public SavedLastTransactionData getSavedFailTransaction() {
        Timber.d("isExistFailTransaction");
        try {
            return StreamSupport.stream(Paper.book().getAllKeys())
                    .filter(k -> k.startsWith(LAST_TRANSACTION_DB_KEY_PREFIX))
                    .map(Paper.book()::read)
                    .map(d -> (LastTransactionDataBase) d)
                    .filter(this::isTransactionInProgressAndAcceptReversal)
                    .map(LastTransactionDataBase::getSavedLastTransactionData)
                    .findFirst()
                    .orElseThrow();

        } catch (Exception e) {
            Timber.e(e.getMessage());
            return null;
        }
    }

    /**
     * A record qualifies only if it has saved transaction data, that data accepts reversal, and
     * its status is IN_PROCESS; the null check comes first so the later getters are not called on
     * null.
     */
    private boolean isTransactionInProgressAndAcceptReversal(final LastTransactionDataBase lastTransactionDataBase) {
        return lastTransactionDataBase.getSavedLastTransactionData() != null &&
                lastTransactionDataBase.getSavedLastTransactionData().getAcceptReversal() &&
                lastTransactionDataBase.getSavedLastTransactionData().getStatus() == Status.IN_PROCESS;
    }
}
