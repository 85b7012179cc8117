package config;

import com.belletra.ticket.model.dto.ItemDTO;
import com.belletra.ticket.model.dto.SelectConfigDTO;

import java.util.Arrays;

/**
 * The fixed choices offered by the pickers: each item's extraData is the code sent to the server,
 * its name the text shown.
 */
public final class SelectConfigManager {

    private SelectConfigManager() {
    }

    /** Passenger types. */
    public static SelectConfigDTO getPassTypeConfigs() {
        return new SelectConfigDTO(Arrays.asList(
                new ItemDTO<>("成人", "ADT"),
                new ItemDTO<>("儿童", "CNN"),
                new ItemDTO<>("婴儿", "INF")));
    }

    /** Sex: "0" male, "1" female. */
    public static SelectConfigDTO getSexConfigs() {
        return new SelectConfigDTO(Arrays.asList(
                new ItemDTO<>("男", "0"),
                new ItemDTO<>("女", "1")));
    }

    /**
     * ID types a passenger is usually booked with. The last entry is the one a child or infant
     * gets in place of an adult-only document.
     */
    public static SelectConfigDTO getIdTypeConfigs() {
        return new SelectConfigDTO(Arrays.asList(
                new ItemDTO<>("身份证", "1"),
                new ItemDTO<>("护照", "2"),
                new ItemDTO<>("港澳台居民居住证", "4"),
                new ItemDTO<>("外国人永久居留身份证", "3"),
                new ItemDTO<>("其他", "0"),
                new ItemDTO<>("户口簿", "5")));
    }

    /** Every ID type, the travel permits included. */
    public static SelectConfigDTO getAllIdTypeConfigs() {
        return new SelectConfigDTO(Arrays.asList(
                new ItemDTO<>("身份证", "1"),
                new ItemDTO<>("护照", "2"),
                new ItemDTO<>("港澳台居民居住证", "4"),
                new ItemDTO<>("外国人永久居留身份证", "3"),
                new ItemDTO<>("港澳通行证", "10"),
                new ItemDTO<>("台湾通行证", "11"),
                new ItemDTO<>("台胞证", "12"),
                new ItemDTO<>("回乡证", "13"),
                new ItemDTO<>("军官证", "14"),
                new ItemDTO<>("士兵证", "15"),
                new ItemDTO<>("海员证", "16"),
                new ItemDTO<>("外交官证", "17"),
                new ItemDTO<>("其他", "0"),
                new ItemDTO<>("户口簿", "5")));
    }

    /** Questions a user may pick for password recovery. */
    public static SelectConfigDTO getSecretQuestionConfig() {
        return new SelectConfigDTO(Arrays.asList(
                new ItemDTO<>("您母亲的姓名是？", "1"),
                new ItemDTO<>("您父亲的姓名是？", "2"),
                new ItemDTO<>("您的出生地是？", "3"),
                new ItemDTO<>("您小学的校名是？", "4")));
    }

    /** Airlines whose value-added services can be looked up, in the order the lookup screen uses. */
    public static SelectConfigDTO getConfig() {
        return new SelectConfigDTO(Arrays.asList(
                new ItemDTO<>("PN航空", "PN"),
                new ItemDTO<>("GX航空", "GX"),
                new ItemDTO<>("UQ航空", "UQ")));
    }
}
