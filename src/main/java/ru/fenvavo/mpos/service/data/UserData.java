package ru.fenvavo.mpos.service.data;

import ru.fenvavo.mpos.service.data.dynamic.objects.MerchantUser;

/**
 * The logged-in user, as the server sends it at login.
 */
public class UserData extends MerchantUser {
}
