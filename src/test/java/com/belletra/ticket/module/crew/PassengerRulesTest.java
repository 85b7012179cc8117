/*
 * Checks the passenger-form validation in PassengerEditPresenter directly, with no screens, plus
 * two helpers the booking page uses: TicketHelper's age test at boarding and ShoppingCartBean's
 * tax sums. The presenter reports failures through a proxy ViewCallback that appends each
 * showError message to errors. check and presenterAccepts clear that list before every call, so
 * each assertion on errors sees only the messages of the call just before it.
 */
package com.belletra.ticket.module.crew;

import com.belletra.ticket.model.response.flight.ShoppingCartBean;
import com.belletra.ticket.util.TicketHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.passenger.PassengerEditPresenter;
import http.ViewCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the passenger form (AddCrewActivity through PassengerEditPresenter) and the booking
 * page rest on: ID-card numbers and their birth dates, passenger ages counted in days and years
 * from today or the boarding date, tax sums.
 */
@RunWith(RobolectricTestRunner.class)
public class PassengerRulesTest {

    /**
     * Born 1949-12-31. Its first 17 digits weigh to 167, and 167 mod 11 is 2, which the check
     * string in CrewListTest.idNo maps to X.
     */
    private static final String ID_1949 = "11010519491231002X";
    private final List<String> errors = new ArrayList<>();
    private final PassengerEditPresenter presenter = new PassengerEditPresenter(this,
            (ViewCallback) Proxy.newProxyInstance(ViewCallback.class.getClassLoader(),
                    new Class<?>[]{ViewCallback.class}, (p, m, args) -> {
                        // Every ViewCallback call reaches this handler. Only showError is
                        // recorded, and each method returns null.
                        if (m.getName().equals("showError")) errors.add((String) args[0]);
                        return null;
                    }), null);

    /**
     * Keeps the CN country, countryType 0, the "1" after the ID number and the name 张三 fixed, so
     * only the birthday, ID number and passenger type vary.
     */
    private boolean check(String birthday, String idNo, String passType) {
        errors.clear();
        return presenter.validateInput("", birthday, "", "", "CN", "0", "", "三", idNo, "1",
                "张", "13912345678", passType, "", "M");
    }

    /**
     * Today minus the given days, as LocalDate.toString's yyyy-MM-dd.
     */
    private static String daysAgo(int days) {
        return LocalDate.now().minusDays(days).toString();
    }

    @Test
    public void idCardNumberMustCarryItsCheckDigitAndTheGivenBirthday() {
        assertTrue(check("1949-12-31", ID_1949, "ADT"));
        // Only the last character differs from ID_1949 (1 instead of X), and the ID message is the
        // only one shown.
        assertFalse(check("1949-12-31", "110105194912310021", "ADT"));
        assertEquals(Arrays.asList("请正确填写证件号码"), errors);
        // A valid ID whose embedded date is one day after the given birthday fails on the birthday
        // instead.
        assertFalse(check("1949-12-30", ID_1949, "ADT"));
        assertEquals(Arrays.asList("出生日期输入有误，请检查"), errors);
        // a real check digit on a date that doesn't exist
        assertFalse(check("1949-02-30", "110105194902300016", "ADT"));
        assertEquals(Arrays.asList("请正确填写证件号码"), errors);
    }

    @Test
    public void infantAgeIsFourteenDaysToTwoYearsCountedFromToday() {
        // Fifteen days old passes as an infant, and thirteen days old fails with the age message.
        assertTrue(presenterAccepts("INF", daysAgo(15)));
        assertFalse(presenterAccepts("INF", daysAgo(13)));
        assertEquals(Arrays.asList("旅客年龄与旅客类型不相符"), errors);
        // One day short of two years is still an infant, while exactly two years is not. From two
        // years ADT is accepted, and a one-year-old ADT is refused.
        assertTrue(presenterAccepts("INF", LocalDate.now().minusYears(2).plusDays(1).toString()));
        assertFalse(presenterAccepts("INF", LocalDate.now().minusYears(2).toString()));
        assertFalse(presenterAccepts("ADT", LocalDate.now().minusYears(1).toString()));
        assertEquals(Arrays.asList("旅客年龄与旅客类型不相符"), errors);
        assertTrue(presenterAccepts("ADT", LocalDate.now().minusYears(2).toString()));
    }

    /** The booking page's check at the boarding date: an infant who is two by then goes as a child. */
    @Test
    public void infantWhoTurnsTwoBeforeBoardingIsToBeBookedAsAChild() {
        // Born two years and a day before boarding is already two by then, so the result is true.
        // Born one day short of two years before boarding is not, so the result is false.
        assertTrue(TicketHelper.getInstance().isWithinYearRange("2023-03-09", "2025-03-10"));
        assertFalse(TicketHelper.getInstance().isWithinYearRange("2023-03-11", "2025-03-10"));
    }

    /** Foreign passengers (countryType other than 0/1) skip the document checks. */
    private boolean presenterAccepts(String passType, String birthday) {
        errors.clear();
        return presenter.validateInput("", birthday, "", "", "US", "2", "", "San", "", "1",
                "Zhang", "13912345678", passType, "", "M");
    }

    @Test
    public void taxesAreSummedPerTravelerTypeWithBlanksAsZero() {
        ShoppingCartBean cart = new ShoppingCartBean();
        ShoppingCartBean.TravelerPrice child = new ShoppingCartBean.TravelerPrice();
        child.travelerType = "CNN";
        child.taxs = Arrays.asList(tax("50"), tax(""), tax("20"));
        cart.travelerPrices = Arrays.asList(child);
        // getTotalTaxAmount sums only this cart-level list: 50 + 120.5 = 170.5. The child's 70 is
        // not added.
        cart.setTaxs(Arrays.asList(tax("50"), tax("120.5")));

        // CHD is answered from the CNN entry, where 50, the blank counted as 0, and 20 make 70.
        // ADT has no entry and gives 0.
        assertEquals("70", cart.getTotalTaxAmountByTravelerType("CHD"));
        assertEquals("0", cart.getTotalTaxAmountByTravelerType("ADT"));
        // the sum is kept at scale 0, cut down, not rounded
        assertEquals("170", cart.getTotalTaxAmount());
    }

    private static ShoppingCartBean.Tax tax(String amount) {
        ShoppingCartBean.Tax t = new ShoppingCartBean.Tax();
        t.amount = amount;
        return t;
    }
}
