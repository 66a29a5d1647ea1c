/*
 * Builds two phrase tables for printing, once during class initialization: one per Language, each
 * mapping a Message's name to its text. Lookup goes from the Language code to a map, then from the
 * name to the phrase; for example, code 1 for EN and then Message.Result's name gives TOTAL:. Each
 * phrase call writes both languages, so after initialization the two maps hold the same keys.
 */
package ru.fenvavo.aisinoprinterlib.dictionary;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 * The phrases the printer library prints, in Russian and English.
 */
public class DefaultDictionary {

    /**
     * final fixes only the reference, so entries can still be added or replaced. The SparseArray
     * keys are the ints from Language.getCode: 0 for RU and 1 for EN.
     */
    public static final SparseArray<Map<String, String>> dictionaries = new SparseArray<>();

    static {
        // Both maps must exist before the first phrase call. phrase fetches them with
        // dictionaries.get, which returns null for an absent key, and the put would then throw
        // NullPointerException and fail class initialization.
        dictionaries.put(Language.RU.getCode(), new HashMap<>());
        dictionaries.put(Language.EN.getCode(), new HashMap<>());
        phrase(Message.Unknown, "Неизвестно", "Unknown");
        phrase(Message.XReport, "X-ОТЧЕТ", "X-REPORT");
        phrase(Message.CopyCheck, "КОПИЯ", "COPY");
        phrase(Message.Thanks, "СПАСИБО ЗА ПОКУПКУ!", "THANK YOU!");
        phrase(Message.Goods, "Товар", "Item");
        // Trailing spaces are part of the phrase, so a value can be appended directly, as in VAT:
        // 20%. Labels ending in a bare colon leave the spacing to the caller.
        phrase(Message.TaxRate, "НДС: ", "VAT: ");
        phrase(Message.SumWithDiscount, "Со скидкой: ", "With discount: ");
        phrase(Message.SettlementAndCheckNumberForShift, "Чек за смену № ", "Receipt in shift No ");
        phrase(Message.DateAndTime, "Дата и время:", "Date and time:");
        phrase(Message.MerchantId, "ID мерчанта:", "Merchant ID:");
        phrase(Message.MerchantInn, "ИНН:", "INN:");
        phrase(Message.MerchantPhone, "Телефон:", "Phone:");
        phrase(Message.NameCashier, "Кассир: ", "Cashier: ");
        phrase(Message.NumberShift, "Смена:", "Shift:");
        phrase(Message.NumberTerminal_, "Терминал:", "Terminal:");
        phrase(Message.FactorNumberKKT, "ЗН ККТ:", "KKT serial No:");
        phrase(Message.RegisterNumberKKT, "РН ККТ:", "KKT reg. No:");
        phrase(Message.FiscalMemoryNumber, "ФН:", "FN:");
        phrase(Message.FiscalDocNumber, "ФД:", "FD:");
        phrase(Message.FiscalSign, "ФП:", "FP:");
        phrase(Message.FormOfTaxation, "СНО:", "Taxation:");
        phrase(Message.WebSiteFTS, "Сайт ФНС:", "Tax service site:");
        phrase(Message.FullQuantity, "Количество:", "Quantity:");
        phrase(Message.Result, "ИТОГ:", "TOTAL:");
        phrase(Message.ResultWithDiscount, "ИТОГ СО СКИДКОЙ:", "TOTAL WITH DISCOUNT:");
        phrase(Message.FiscalDocumentsNotSent, "Неотправленных ФД:", "Fiscal documents not sent:");
        phrase(Message.FiscalDocumentsWithinShift, "ФД за смену:", "Fiscal documents in shift:");
        phrase(Message.ReceiptsOverallCount, "Всего чеков:", "Receipts overall:");
        phrase(Message.PaymentSum, "Сумма оплат:", "Payments sum:");
        phrase(Message.PaymentReceiptsCount, "Чеков оплаты:", "Payment receipts:");
        phrase(Message.OverallPaymentSum, "Сумма всех платежей:", "Overall payments sum:");
        phrase(Message.PaymentTaxesSum, "Сумма налогов:", "Taxes sum:");
        phrase(Message.GrossPaymentSum, "Валовая сумма:", "Gross sum:");
        phrase(Message.RefundSum, "Сумма возвратов:", "Refunds sum:");
        phrase(Message.ReversalSum, "Сумма отмен:", "Reversals sum:");
        phrase(Message.RequestedDocumentDoesNotExist, "Запрошенный документ не существует", "Requested document does not exist");
        phrase(Message.ReconciliationNoTerminalId, "Без номера", "No terminal ID");
        phrase(Message.ReconciliationFullHeader, "ПОЛНЫЙ ОТЧЕТ", "FULL REPORT");
        phrase(Message.ReconciliationFullCheck, "Чек", "Check");
        phrase(Message.ReconciliationFullDate, "Дата", "Date");
        phrase(Message.ReconciliationFullTime, "Время", "Time");
        phrase(Message.ReconciliationFullOperation, "Операция", "Operation");
        phrase(Message.ReconciliationFullAuthorizationCode, "Код авт.", "Auth code");
        phrase(Message.ReconciliationFullCardNumber, "Карта", "Card");
        phrase(Message.ReconciliationFullCardType, "Тип карты", "Card type");
        phrase(Message.ReconciliationFullRefNumber, "RRN", "RRN");
        phrase(Message.ReconciliationFullTotal, "Сумма", "Amount");
        phrase(Message.ReconciliationShortHeader, "КРАТКИЙ ОТЧЕТ", "SHORT REPORT");
        phrase(Message.ReconciliationShortCardType, "Тип карты:", "Card type:");
        phrase(Message.ReconciliationShortTotalHeader, "ИТОГО ПО ВСЕМ КАРТАМ", "ALL CARDS TOTAL");
        // The same Russian word appears under several keys, here and at OperationPayment; the key,
        // not the text, tells the entries apart.
        phrase(Message.ReconciliationShortIncoming, "Оплата", "Payments");
        phrase(Message.ReconciliationShortIncomingRefund, "Возврат", "Refunds");
        phrase(Message.ReconciliationShortReversal, "Отмена", "Reversals");
        phrase(Message.ReconciliationShortTotal, "Итого", "Total");
        phrase(Message.ReconciliationShortResultData, "СВЕРКА ИТОГОВ", "SETTLEMENT");
        phrase(Message.ReconciliationShortResultTranslateSuccessful, "ИТОГИ ПЕРЕДАНЫ", "TOTALS SENT");
        phrase(Message.ReconciliationShortResultMatched, "ИТОГИ СОВПАЛИ", "TOTALS MATCHED");
        phrase(Message.OperationPayment, "Оплата", "Payment");
        phrase(Message.OperationRefund, "Возврат", "Refund");
        phrase(Message.OperationCancel, "Отмена", "Cancel");
        phrase(Message.OperationReversal, "Сторно", "Reversal");
        // Only three currency signs are listed; RUB prints as руб. in Russian and RUB in English.
        phrase(Message.CurrencySignRub, "руб.", "RUB");
        phrase(Message.CurrencySignUsd, "$", "$");
        phrase(Message.CurrencySignEur, "€", "€");
    }

    /**
     * Keys come from message.getName(), so two Message constants with the same name would share
     * one entry and the later call would win. A null message throws before either map is touched.
     */
    private static void phrase(Message message, String russian, String english) {
        dictionaries.get(Language.RU.getCode()).put(message.getName(), russian);
        dictionaries.get(Language.EN.getCode()).put(message.getName(), english);
    }
}
