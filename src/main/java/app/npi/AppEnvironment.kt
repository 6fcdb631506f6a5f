package app.npi

/**
 * The reporting SDK's server environment (read by its cipher as NPI.environment).
 */
enum class AppEnvironment {
    DEVELOPMENT,
    PRODUCTION,
    STAGING
}
