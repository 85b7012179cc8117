/*
 * Holds one flight-offer search response as a tree of mutable holder classes. The outer envelope
 * carries a code, a status, a trace id and a DataModel. DataModel holds passenger counts and an
 * OfferModel, whose list of flight entries each nest offer items. Those items nest fares, taxes,
 * price totals, interest rules, itineraries and services, down to single flight segments and their
 * stops. Stored fields are vars that default to null, zero or false, except StopModel.isStop,
 * which starts true. The only computed member is stopList; everything else is set and read by
 * callers in any order.
 */
package com.belletra.ticket.model.response.ticket

import java.io.Serializable

/**
 * Only the nested model classes implement Serializable and this envelope does not, so a DataModel
 * can go through Java serialization on its own but the envelope cannot.
 */
class NewApiNetFlightContentValueBean {

    var code: Int = 0
    var data: DataModel? = null
    var status: String? = null
    var traceId: String? = null

    /**
     * As a nested, not inner, class, DataModel keeps no reference to the envelope, so it and every
     * model below it can be serialized independently. Each nested class declares Serializable
     * itself because an enclosing class does not pass the interface down.
     */
    class DataModel : Serializable {

        var accountId: String? = null
        var dataLists: DataListsModel? = null
        /**
         * Kotlin compiles a Boolean property whose name starts with is to a getter of the same
         * name, isAnyPocketMoney, and a setter that drops the prefix, setAnyPocketMoney. The same
         * applies to every is-prefixed flag in these models, including isIsPocketMoney and
         * isContainConentingFlag.
         */
        var isAnyPocketMoney: Boolean = false
        var isCache: Boolean = false
        var isInternationalFlag: Boolean = false
        var offer: OfferModel? = null
        var searchOneKey: String? = null
        var shoppingResponseID: String? = null

        class DataListsModel : Serializable {

            /**
             * Null and an empty list are separate states here and in every other list field, so
             * readers must handle both.
             */
            var passengerList: List<PassengerListModel>? = null

            class PassengerListModel : Serializable {

                var count: String? = null
                var ptc: String? = null

            }

        }

        class OfferModel : Serializable {

            var offerID: String? = null
            /**
             * Each element carries one flight's route, time and carrier fields alongside its own
             * offerItems list.
             */
            var offerItemUnionInfoList: List<OfferItemUnionInfoListModel>? = null
            var timeLimit: String? = null

            class OfferItemUnionInfoListModel : Serializable {

                var airCompanyIcon: String? = null
                var airCompanyId: String? = null
                var airCompanyName: String? = null
                var aircraftCode: String? = null
                var aircraftName: String? = null
                var arrivalTerminal: String? = null
                var beginCity: String? = null
                var beginCityName: String? = null
                var beginDate: String? = null
                var beginDateTime: String? = null
                var departureTerminal: String? = null
                var durationTime: String? = null
                var endCity: String? = null
                var endCityName: String? = null
                var endDate: String? = null
                var endDateTime: String? = null
                var flightNum: String? = null
                var icaocode: String? = null
                var isAccrossDayFlag: Boolean = false
                var isStopOverFlag: Boolean = false
                var marketingAirlineCode: String? = null
                var offerItems: List<OfferItemsModel>? = null
                var operatingAirlineCode: String? = null
                /**
                 * stopQuantity and isStopOverFlag are stored independently, and nothing here keeps
                 * them consistent with each other or with the stops on a segment.
                 */
                var stopQuantity: Int = 0

                class OfferItemsModel : Serializable {

                    /**
                     * fareDetails and totalPriceDetails are separate lists, and nothing in these
                     * classes derives one from the other.
                     */
                    var fareDetails: List<FareDetailsModel>? = null
                    var fbc: String? = null
                    var interest: InterestModel? = null
                    var inventory: Int = 0
                    var isContainConentingFlag: Boolean = false
                    var isInternationalFlag: Boolean = false
                    var isIsPocketMoney: Boolean = false
                    var itemSpecRefId: String? = null
                    var itineraries: List<ItinerariesModel>? = null
                    /**
                     * Prices such as minPriceOfADT and taxFeeTotalOfADT are kept as strings, while
                     * the amount fields in FaresModel and TaxesModel are Int, so comparing or
                     * summing them requires a conversion first.
                     */
                    var minPriceOfADT: String? = null
                    var offerItemCode: String? = null
                    var offerItemDesc: String? = null
                    var offerItemId: String? = null
                    var offerItemName: String? = null
                    var offerItemType: String? = null
                    var owner: String? = null
                    var ptcSgmBaggageMap: String? = null
                    var seller: String? = null
                    var serviceDTOs: List<ServiceDTOsModel>? = null
                    var sessionId: String? = null
                    var taxFeeTotalOfADT: String? = null
                    /**
                     * Both tag lists are typed as ArrayList rather than List, so assigning them
                     * needs an ArrayList instance.
                     */
                    var tags: ArrayList<NewTagsBean>? = null
                    var notShowTags: ArrayList<NewTagsBean>? = null
                    var totalPriceDetails: List<TotalPriceDetailsModel>? = null
                    var useInterest: String? = null

                    class FareDetailsModel : Serializable {

                        var ei: String? = null
                        var fareBasis: String? = null
                        var fareType: String? = null
                        var fares: List<FaresModel>? = null
                        var passengerRefs: List<String>? = null
                        var serviceRefs: List<String>? = null
                        var taxes: List<TaxesModel>? = null

                        class FaresModel : Serializable {

                            /**
                             * An absent amount reads as 0, which cannot be told apart from a real
                             * zero fare; an absent code or currency reads as null.
                             */
                            var amount: Int = 0
                            var code: String? = null
                            var currency: String? = null

                        }

                        class TaxesModel : Serializable {

                            var amount: Int = 0
                            var code: String? = null
                            var currency: String? = null
                            var type: String? = null

                        }

                    }

                    class InterestModel : Serializable {

                        var interestPrice: String? = null
                        /**
                         * Rules are grouped per travelerType, and each group holds
                         * RuleTypeListModel entries that carry a ruleType, a text and a descList
                         * of strings.
                         */
                        var interestRuleList: List<InterestRuleListModel>? = null
                        var interestTags: ArrayList<NewTagsBean>? = null
                        var interestUri: String? = null
                        var lossPrice: String? = null
                        var productShowName: String? = null
                        var productShowTip: String? = null
                        var ruleId: String? = null

                        class InterestRuleListModel : Serializable {

                            var ruleTypeList: List<RuleTypeListModel>? = null
                            var travelerType: String? = null

                            class RuleTypeListModel : Serializable {

                                var descList: List<String>? = null
                                var ruleType: String? = null
                                var text: String? = null

                            }

                        }

                    }

                    class ItinerariesModel : Serializable {

                        var itineraryId: String? = null
                        var itineraryType: String? = null
                        /**
                         * Each OrgDstDefsModel holds an Int seg that defaults to 0, so an entry
                         * with no seg set is indistinguishable from one whose seg is really 0.
                         */
                        var orgDstDefs: List<OrgDstDefsModel>? = null

                        class OrgDstDefsModel : Serializable {

                            var isAddOn: Boolean = false
                            var orgDstDef: String? = null
                            var orgDstType: String? = null
                            var seg: Int = 0

                        }

                    }

                    class ServiceDTOsModel : Serializable {

                        /**
                         * BrandModel.seq is a String while BrandLvlModel.seq is an Int, so
                         * ordering brands and brand levels by seq needs different handling.
                         */
                        var brand: BrandModel? = null
                        var brandLvl: BrandLvlModel? = null
                        var cabin: CabinModel? = null
                        var flightSegments: List<FlightSegmentsModel>? = null
                        var inventory: String? = null
                        var oldServiceName: String? = null
                        var scType: String? = null
                        var seller: String? = null
                        var serviceClass: String? = null
                        var serviceCode: String? = null
                        var serviceDesc: String? = null
                        var serviceDetail: String? = null
                        var serviceID: String? = null
                        var serviceName: String? = null
                        var serviceType: String? = null
                        var supplier: String? = null

                        class BrandLvlModel : Serializable {

                            var brandLvlDefId: String? = null
                            var brandLvlName: String? = null
                            var seq: Int = 0

                        }

                        class BrandModel : Serializable {

                            var brandCode: String? = null
                            var brandDefId: String? = null
                            var brandLvlRefId: String? = null
                            var brandName: String? = null
                            var desc: String? = null
                            var seq: String? = null

                        }

                        class CabinModel : Serializable {

                            var cabinClass: String? = null
                            var cabinKey: String? = null

                            /**
                             * 舱位代号
                             */
                            var code: String? = null

                        }

                        class FlightSegmentsModel : Serializable {

                            var arrival: ArrivalModel? = null
                            var beginCityName: String? = null
                            var codeShare: String? = null
                            var craftType: CraftTypeModel? = null
                            /**
                             * departure reuses the ArrivalModel type, so both ends of a segment
                             * share the same four fields: airportCode, cityName, date and
                             * terminal.
                             */
                            var departure: ArrivalModel? = null
                            var distance: Int = 0
                            var duration: String? = null
                            var endCityName: String? = null
                            var infoSource: String? = null
                            var marketingCarrier: MarketingCarrierModel? = null
                            var meal: String? = null
                            /**
                             * operatingCarrier reuses MarketingCarrierModel, so each carrier is
                             * described only by airlineID and flightNumber.
                             */
                            var operatingCarrier: MarketingCarrierModel? = null
                            var segmentKey: String? = null
                            var stops: ArrayList<StopModel>? = null

                            /**
                             * A new list is built on every read, so changes to the returned list
                             * never reach stops. Null stops give an empty list, and stops keep
                             * their order with one entry each. A stop with no airPortName adds
                             * null: stops named "A" and null yield ["A", null].
                             */
                            val stopList: List<String?>
                                get() {
                                    val list = ArrayList<String?>()
                                    val arrayList = stops
                                    if (null != arrayList) {
                                        for (stop in arrayList) {
                                            list.add(stop.airPortName)
                                        }
                                    }
                                    return list
                                }

                            class ArrivalModel : Serializable {

                                var airportCode: String? = null
                                var cityName: String? = null
                                var date: String? = null
                                var terminal: String? = null

                            }

                            class CraftTypeModel : Serializable {

                                var craftName: String? = null
                                var craftType: String? = null

                            }

                            class MarketingCarrierModel : Serializable {

                                var airlineID: String? = null
                                var flightNumber: String? = null
                            }

                        }

                    }

                    /**
                     * This class is separate from NewTagsBean, which is the element type that the
                     * tags, notShowTags and interestTags lists actually hold.
                     */
                    class TagsModel : Serializable {
                        var icon: String? = null
                        var index: Int = 0
                        var name: String? = null
                        var tagCode: String? = null
                        var text: String? = null
                    }

                    class TotalPriceDetailsModel : Serializable {

                        var activity: String? = null
                        /**
                         * baseAmount and totalAmount reuse FareDetailsModel.FaresModel, so each
                         * has an Int amount that defaults to 0 plus a code and a currency.
                         */
                        var baseAmount: FareDetailsModel.FaresModel? = null
                        var fareCompoments: String? = null
                        var passengerRefs: List<String>? = null
                        /**
                         * Here TaxesModel resolves to the class nested in TotalPriceDetailsModel,
                         * not to FareDetailsModel.TaxesModel. The two have identical fields but
                         * are distinct types, so lists of one cannot be assigned to fields of the
                         * other.
                         */
                        var taxes: List<TaxesModel>? = null
                        var totalAmount: FareDetailsModel.FaresModel? = null

                        class TaxesModel : Serializable {

                            var amount: Int = 0
                            var code: String? = null
                            var currency: String? = null
                            var type: String? = null

                        }

                    }

                }

                /**
                 * StopModel sits at the flight-entry level, and FlightSegmentsModel.stops reaches
                 * it by its simple name through the enclosing scope. isStop is an inferred Boolean
                 * starting true, so a stop built without setting it counts as a stop.
                 */
                class StopModel : Serializable {

                    var airPortCode: String? = null
                    var airPortName: String? = null
                    var airPortTerm: String? = null
                    var arrivalTime: String? = null
                    var departrueTime: String? = null

                    /**
                     * 是否经停，默认为 true
                     */
                    var isStop = true
                }

            }

        }

    }

}
