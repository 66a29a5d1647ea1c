/*
 * Runs one print Instruction off the main thread and reports the outcome to the external callback
 * receiver. doInBackground calls print(); any exception is logged, sent through publishProgress,
 * and makes the result false. onProgressUpdate turns the exception into ErrorPrinterData, with an
 * ErrorCode and the instruction's print type, and calls onErrorPrinting. Only a true result
 * reaches onPostExecute's success branch, which calls Instruction.finishPrinting and then
 * onCompletePrinting with the check data from the result holder.
 */
package ru.fenvavo.aisinoprinterlib.operation;

import android.os.AsyncTask;

import ru.fenvavo.aisinoprinterlib.AisinoExternalCallbackReceiver;
import ru.fenvavo.aisinoprinterlib.dto.ErrorPrinterData;
import ru.fenvavo.aisinoprinterlib.enums.ErrorCode;
import ru.fenvavo.aisinoprinterlib.exception.BufferOverflowException;
import ru.fenvavo.aisinoprinterlib.exception.BusyException;
import ru.fenvavo.aisinoprinterlib.exception.FiscalDocumentException;
import ru.fenvavo.aisinoprinterlib.exception.MalfunctionException;
import ru.fenvavo.aisinoprinterlib.exception.NoInstalledFontsException;
import ru.fenvavo.aisinoprinterlib.exception.NoPaperException;
import ru.fenvavo.aisinoprinterlib.exception.OverheatException;
import ru.fenvavo.aisinoprinterlib.exception.PrinterException;
import ru.fenvavo.aisinoprinterlib.exception.TimeoutException;
import ru.fenvavo.aisinoprinterlib.operation.instruction.strategy.Instruction;
import ru.fenvavo.aisinoprinterlib.operation.instruction.strategy.PrintInstructionResultDataHolder;

import timber.log.Timber;

public class PrintingAsyncTask extends AsyncTask<Void, Exception, Boolean> {

    private Instruction instruction;
    private AisinoExternalCallbackReceiver aisinoExternalCallbackReceiver;
    private PrintInstructionResultDataHolder resultDataHolder;

    /**
     * resultDataHolder is read only in onPostExecute, after print() has returned.
     */
    public PrintingAsyncTask(Instruction instruction, AisinoExternalCallbackReceiver aisinoExternalCallbackReceiver, PrintInstructionResultDataHolder resultDataHolder) {
        this.instruction = instruction;
        this.resultDataHolder = resultDataHolder;
        this.aisinoExternalCallbackReceiver = aisinoExternalCallbackReceiver;
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        try {
            instruction.print();
        } catch (PrinterException pe) {
            Timber.d(pe.getMessage());
            // publishProgress hands the exception to onProgressUpdate on the main thread, so the
            // error callback runs there rather than on this worker thread.
            publishProgress(pe);
            return false;
        } catch (Exception e) {
            Timber.d(e.getMessage());
            publishProgress(e);
            return false;
        }

        return true;
    }

    @Override
    protected void onProgressUpdate(Exception... exception) {
        // Guards against an empty varargs call; only the first exception is reported.
        if (exception == null || exception.length == 0) {
            return;
        }

        Timber.d("onProgressUpdate" + exception[0]);

        if (exception[0] instanceof PrinterException) {
            aisinoExternalCallbackReceiver.onErrorPrinting(formPrinterErrorData((PrinterException) exception[0]));
        } else {
            aisinoExternalCallbackReceiver.onErrorPrinting(formUnexpectedErrorData(exception[0]));
        }
    }

    private ErrorPrinterData formUnexpectedErrorData(Exception exception) {
        return new ErrorPrinterData(exception.getMessage(), ErrorCode.UNKNOWN, instruction.getTypePrint());

    }

    /**
     * Picks the code from the first matching instanceof test; a PrinterException of any other type
     * stays UNKNOWN. For example, a NoPaperException gives OUT_OF_PAPER.
     */
    private ErrorPrinterData formPrinterErrorData(PrinterException printerException) {
        ErrorCode errorCode = ErrorCode.UNKNOWN;

        if (printerException instanceof BusyException) {
            errorCode = ErrorCode.DEVICE_BUSY;
        } else if (printerException instanceof NoPaperException) {
            errorCode = ErrorCode.OUT_OF_PAPER;
        } else if (printerException instanceof OverheatException) {
            errorCode = ErrorCode.OVERHEAT;
        } else if (printerException instanceof TimeoutException) {
            errorCode = ErrorCode.TIMEOUT;
        } else if (printerException instanceof MalfunctionException) {
            errorCode = ErrorCode.MALFUNCTION;
        } else if (printerException instanceof NoInstalledFontsException) {
            errorCode = ErrorCode.NO_INSTALLED_FONTS;
        } else if (printerException instanceof BufferOverflowException) {
            errorCode = ErrorCode.BUFFER_OVERFLOW;
        } else if (printerException instanceof FiscalDocumentException) {
            errorCode = ErrorCode.FISCAL_DOCUMENT_DOES_NOT_EXIST;
        }

        return new ErrorPrinterData(printerException.getMessage(), errorCode, instruction.getTypePrint());
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        // On failure nothing happens here, since onProgressUpdate has already delivered the error.
        // finishPrinting is therefore called only after a successful print, and before the
        // completion callback.
        if (success) {
            Instruction.finishPrinting();
            Timber.d("onCompletePrinting");
            // On success resultDataHolder must be non-null, as it is dereferenced inside this
            // block.
            if (aisinoExternalCallbackReceiver != null) {
                Timber.d("typePrint - %s, informationCheckData - %s", instruction.getTypePrint(), resultDataHolder.getInformationCheckData());
                aisinoExternalCallbackReceiver.onCompletePrinting(instruction.getTypePrint(), resultDataHolder.getInformationCheckData());
            }
        }
    }
}
