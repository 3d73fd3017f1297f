package ru.brirerex.common.util.parser;

/**
 * Result of Addresses.parseAddressLine. Fields stay null when the line lacks them.
 */
public class Address {
	boolean parsed = false;
	String rawAddress;
	String description; // Склад
	Integer postalCode; // six-digit postal code
	String country; // Россия
	String region; // region name
	String city; // city name
	String street; // Улица
	String home; // house number
	String rooms; // Подвал 1-5
	String homeDescription;

	/**
	 * An unparsed address returns its raw line. A parsed one with description "Склад", postal code
	 * 123456, country "Россия" and city "<city>" gives "Склад: 123456, Россия, г. <city>".
	 */
	public String getAddressString() {
		if (!parsed) {
			return rawAddress;
		}
		StringBuilder res = new StringBuilder();
		if (description != null) {
			res.append(description).append(": ");
		}
		if (postalCode != null) {
			res.append(postalCode);
		}
		if (postalCode != null && country != null) {
			res.append(", ");
		}
		if (country != null) {
			res.append(country);
		}
		if (region != null) {
			res.append(", ").append(region);
		}
		if (city != null) {
			// The parser strips the "г." prefix from city, so it is added back here.
			res.append(", г. ").append(city);
		}
		if (street != null) {
			res.append(", ").append(street);
		}
		if (home != null) {
			res.append(", ").append(home);
		}
		if (rooms != null) {
			res.append(", ").append(rooms);
		}
		if (homeDescription != null) {
			res.append(" (").append(homeDescription).append(")");
		}

		return res.toString();
	}

	/**
	 * Has the address been parsed properly.
	 */
	public boolean isParsed() {
		return parsed;
	}

	/**
	 * the raw data that this address was parsed from
	 */
	public String getRawAddress() {
		return rawAddress;
	}

	/**
	 * Something like "Склад" in "Склад: &lt;postal code&gt;, Россия, &lt;region&gt;, г. &lt;city&gt;, ..."
	 */
	public String getDescription() {
		return description;
	}

	public Integer getPostalCode() {
		return postalCode;
	}

	public String getCountry() {
		return country;
	}

	public String getRegion() {
		return region;
	}

	public String getCity() {
		return city;
	}

	public String getStreet() {
		return street;
	}

	public String getHome() {
		return home;
	}

	public String getRooms() {
		return rooms;
	}

	public String getHomeDescription() {
		return homeDescription;
	}

	/**
	 * @return Is this address only a name of the city (now contains no other information)
	 */
	public boolean isCityOnly() {
		return parsed &&
				description == null &&
				postalCode == null &&
				region == null &&
				street == null &&
				home == null &&
				rooms == null &&
				homeDescription == null;
	}
}
